/*
 * Models a resource entry that is either a file or a folder, with a factory for folder entries and
 * accessors that derive its display name and visited state from stored strings.
 */
package it.alvabex.ioc.entities

data class Resource (

    var id : Long = 0,

    var type : String = "",

    var description : String? = null,

    var link : String? = "",

    var filename : String? = null,

    var importedFilename : String? = null,

    var rank : Int = 0,

    var collection : Long? = null,

    var visited : String = "0",

    var parentId : Long? = null,

) {

    companion object {

        fun directory(
            collectionId : Long,
            description : String,
            link : String? = null,
            type : String? = null,
            collectionParentId : Long? = null,
            rank : Int = 0,
            visited : String = "0",
        ) : Resource {

            // The collection id fills both id and collection, so a folder entry points at itself;
            // a null type becomes fld, which isDirectory treats as a folder.
            return Resource(
                id = collectionId,
                type = type ?: "fld",
                description = description,
                link = link ?: "",
                filename = "",
                importedFilename = "",
                rank = rank,
                collection = collectionId,
                visited = visited,
                parentId = collectionParentId
            )

        }

    }

    fun isSeen() : Boolean {
        // Visited "0" counts as seen and "1" as read; any other string makes isNew true.
        return this.visited == "0"
    }

    fun isRead() : Boolean {
        return this.visited == "1"
    }

    fun isNew() : Boolean {
        return !this.isSeen() && !this.isRead()
    }

    /**
     * Throws when description is null or empty and filename is null.
     */
    val name : String get() {
        return (if (this.description.isNullOrEmpty()) this.filename else this.description)!!
    }

    val isDirectory : Boolean get() {
        return this.type == "fld"
    }

}
