package com.zenreria.zdzq.entity

import org.litepal.LitePalSupport

/**
 * Coser作品, one row per work; a coser's rows share the name.
 */
class Coser : LitePalSupport() {
    var id: Long = 0
    var name: String? = null
    var image: String? = null
}
