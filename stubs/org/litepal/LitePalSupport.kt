// Stand-in for LitePal's LitePalSupport (LitePal is not served): a model saves itself through LitePal.
package org.litepal

open class LitePalSupport {

    /** Inserts the row and sets its id, or updates the row when that id is stored already. */
    fun save(): Boolean = LitePal.save(this)
}
