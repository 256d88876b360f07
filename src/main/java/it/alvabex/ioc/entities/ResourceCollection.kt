/*
 * Holds a named collection with a rank and an optional parent id.
 */
package it.alvabex.ioc.entities

data class ResourceCollection (

    var id : Long,

    var name : String,

    var rank : Int = 0,

    var parentId : Long? = null

)
