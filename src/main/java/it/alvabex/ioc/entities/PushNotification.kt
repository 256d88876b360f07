/*
 * Holds one push notification record, with accessors that turn its integer flags and optional
 * product and link strings into booleans.
 */
package it.alvabex.ioc.entities

data class PushNotification (

    var id : Long,

    var title : String,

    var message : String?,

    val imageUrl : String?,

    val product : String?,

    val link : String?,

    var read : Int,

    var opened : Int,

    val sentAt : Double,

    var synchronized : Double?,

) {

    val isProduct : Boolean get() {
        return !this.product.isNullOrEmpty()
    }

    val isLink : Boolean get() {
        return !this.link.isNullOrEmpty()
    }

    fun isRead() : Boolean {
        // Only the value 1 counts as read, so 0, 2 or any other number reads as unread.
        return this.read == 1
    }

    val isOpened : Boolean get() {
        return this.opened == 1
    }

}
