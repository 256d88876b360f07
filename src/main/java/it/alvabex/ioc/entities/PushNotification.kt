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

    fun isProduct() : Boolean {
        return !this.product.isNullOrEmpty()
    }

    fun isLink() : Boolean {
        return !this.link.isNullOrEmpty()
    }

    /**
     * Only the exact value 1 counts as true; 0 and any other number read as false.
     */
    fun isRead() : Boolean {
        return this.read == 1
    }

    fun isOpened() : Boolean {
        return this.opened == 1
    }

}
