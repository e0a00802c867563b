// Stand-in for LitePal (LitePal is not served): only the members the app calls, over
// android.database.sqlite. Each model gets a table named after its class, with a column for each
// field and an autoincrement id.
package org.litepal

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import java.lang.reflect.Field
import java.lang.reflect.Modifier

object LitePal {

    private lateinit var db: SQLiteDatabase
    private val tables = mutableSetOf<Class<*>>()

    /**
     * Opens litepal.db directly and makes tables for any model on first use, unlike LitePal, which
     * takes the database name and mapped classes from litepal.xml.
     */
    fun initialize(context: Context) {
        db = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null)
        tables.clear()
    }

    fun <T> find(modelClass: Class<T>, id: Long): T? =
        where("id = ?", id.toString()).findFirst(modelClass)

    /** The first string is the where clause, the rest its arguments, given to the query as they are. */
    fun where(vararg conditions: String): Query = Query(conditions.first(), conditions.drop(1).toTypedArray())

    fun count(modelClass: Class<*>): Int = DatabaseUtils.queryNumEntries(db, table(modelClass)).toInt()

    class Query(private val where: String, private val args: Array<String>) {
        private var orderBy: String? = null

        fun order(column: String): Query = apply { orderBy = column }

        fun <T> find(modelClass: Class<T>): List<T> = query(modelClass, where, args, orderBy).use { cursor ->
            val fields = fields(modelClass)
            val rows = mutableListOf<T>()
            while (cursor.moveToNext()) {
                val row = modelClass.getDeclaredConstructor().newInstance()
                for (field in fields) {
                    val column = cursor.getColumnIndexOrThrow(field.name)
                    if (cursor.isNull(column)) continue
                    // Any field other than Long or Int is read back as a String, so a Boolean
                    // field would fail here, unlike LitePal, which maps booleans.
                    field.set(row, when (field.type) {
                        Long::class.javaPrimitiveType, Long::class.javaObjectType -> cursor.getLong(column)
                        Int::class.javaPrimitiveType, Int::class.javaObjectType -> cursor.getInt(column)
                        else -> cursor.getString(column)
                    })
                }
                rows.add(row)
            }
            rows
        }

        fun <T> findFirst(modelClass: Class<T>): T? = find(modelClass).firstOrNull()
    }

    internal fun save(model: LitePalSupport): Boolean {
        val fields = fields(model.javaClass)
        val idField = fields.first { it.name == "id" }
        val values = ContentValues()
        for (field in fields) {
            if (field != idField) values.put(field.name, field.get(model)?.toString())
        }
        val table = table(model.javaClass)
        val id = idField.getLong(model)
        if (id > 0 && db.update(table, values, "id = ?", arrayOf(id.toString())) > 0) return true
        val newId = db.insert(table, null, values)
        if (newId > 0) idField.setLong(model, newId)
        return newId > 0
    }

    private fun query(modelClass: Class<*>, where: String?, args: Array<String>?, orderBy: String?) =
        db.query(table(modelClass), null, where, args, null, null, orderBy)

    private fun fields(modelClass: Class<*>): List<Field> = modelClass.declaredFields
        .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) }
        .onEach { it.isAccessible = true }

    /** Makes the model's table on first use: INTEGER for whole numbers, TEXT for the rest. */
    private fun table(modelClass: Class<*>): String {
        val name = modelClass.simpleName.lowercase()
        if (tables.add(modelClass)) {
            val columns = fields(modelClass).filter { it.name != "id" }.joinToString("") {
                val whole = it.type == Long::class.javaPrimitiveType || it.type == Int::class.javaPrimitiveType
                ", ${it.name} ${if (whole) "INTEGER" else "TEXT"}"
            }
            db.execSQL("CREATE TABLE IF NOT EXISTS $name (id INTEGER PRIMARY KEY AUTOINCREMENT$columns)")
        }
        return name
    }
}
