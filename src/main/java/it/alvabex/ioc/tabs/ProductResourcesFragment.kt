/*
 * Lists the documents attached to one product and opens a tapped document by its file type.
 * Arguments from onCreate give the product id, and onCreateView runs a Compose screen that loads
 * that product's resources once and sends each click to showResource. Images are shown in a dialog
 * and videos in an external viewer, both only from local storage. Other files open at once if
 * stored under filesDir/doc, and otherwise are downloaded by a background SynchronizeTask and
 * opened when it ends.
 */
package it.alvabex.ioc.tabs

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import it.alvabex.ioc.R
import it.alvabex.ioc.db.ResourcesDataSource
import it.alvabex.ioc.db.order.DocumentsVisitedDataSource
import it.alvabex.ioc.entities.BonjourEntity
import it.alvabex.ioc.entities.Resource
import it.alvabex.ioc.fragments.ImageDialogFragment
import it.alvabex.ioc.resources.Resources
import it.alvabex.ioc.utils.FileUtils
import it.alvabex.ioc.utils.Message
import it.alvabex.ioc.utils.WebUtils
import it.alvabex.ioc.utils.bonjour.BonjourResponseMessage
import it.alvabex.ioc.utils.syncing.SynchronizeTask
import org.apache.http.HttpEntity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.Locale

/**
 * Keeps the product id and the WebUtils instance as fields, because the download task's callbacks
 * read web after showResource has returned.
 */
class ProductResourcesFragment : Fragment() {
    private var title: String? = null
    /**
     * Stays null when the "product" argument is absent, which stops the resource list from
     * loading.
     */
    internal var product: Int? = null
    /**
     * Assigned in the non-media branch of showResource before a task is created, so doInBackground
     * and onCancelled always find it set.
     */
    internal lateinit var web: WebUtils

    /**
     * Reads each argument only when its key is present, so a missing key leaves the field null
     * rather than taking the bundle's default value.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            if (it.containsKey("Title_")) {
                title = it.getString("Title_")
            }

            if (it.containsKey("product")) {
                product = it.getInt("product")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.resources_fragment, container, false)

        // The ComposeView is looked up inside the inflated layout, so the layout must contain
        // resources_compose_view or the !! throws.
        val composeView = view.findViewById<ComposeView>(R.id.resources_compose_view)!!
        view.setBackgroundColor(resources.getColor(R.color.white))

        composeView.setContent {
            val query = remember { mutableStateOf("") }
            val documents = remember { mutableStateOf(listOf<Resource>()) }
            val selectedTab = remember { mutableStateOf(1) }

            // The key is a constant, so the effect runs once when the content enters composition
            // and does not rerun on recomposition.
            LaunchedEffect(true) {
                product?.let {
                    activity?.let {
                        val dataSource = ResourcesDataSource(it)
                        // Writing the list into state recomposes Resources with the loaded
                        // documents; until then it shows an empty list.
                        documents.value = dataSource.getDocumentsListByProduct(product!!)
                    }
                }
            }

            // Clicks pass an empty success callback, so nothing extra happens after a download
            // here.
            Resources(query = query.value, documents = documents.value, selectedTab = selectedTab.value,onClickFileListener = { resource -> showResource(resource) {  } } )
        }

        return view
    }

    protected fun showResource(resource: Resource, onSuccessfullyShow: () -> Unit) {
        // Upper-casing the type makes the match case-insensitive, for example "jpg" and "Jpg" both
        // reach the image branch.
        when(resource.type.uppercase(Locale.getDefault())) {
            "PNG", "JPG", "BMP", "GIF", "TIFF" -> {
                // Images are shown in-app, only if already present locally
                activity?.let { context ->
                    var file = File(context.filesDir, "doc/" + resource.importedFilename)
                    // A missing image is neither downloaded nor reported: the click has no effect.
                    if (file.exists()) {
                        val fragment = ImageDialogFragment()
                        val bundle = Bundle()
                        // The dialog gets the absolute file path under the key "Image_args".
                        bundle.putString("Image_args", file.absolutePath)
                        fragment.arguments = bundle
                        fragment.show(childFragmentManager, "")
                    }
                }
            }
            "MP4", "MOV" -> {
                activity?.let {
                    // No existence check is made here, so a video that is not stored locally is
                    // handed to the viewer anyway.
                    val doc: File = File(it.filesDir, "doc/" + resource.importedFilename)
                    val uri: Uri =
                        FileProvider.getUriForFile(it, FileUtils.getAuthority(it), doc)
                    val viewIntent = Intent(Intent.ACTION_VIEW)
                    viewIntent.data = uri
                    // The read-permission flag lets the receiving app open the FileProvider
                    // content URI without access to the app's private files.
                    viewIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                    try {
                        it.startActivity(viewIntent)
                    } catch (ex: ActivityNotFoundException) {
                        // Shown when no installed app handles the URI.
                        Toast.makeText(it, R.string.no_viewer_msg, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            else -> {
                activity?.let { activity ->
                    web = WebUtils(activity)

                    // Files are looked up by importedFilename, while read status is recorded under
                    // resource.filename.
                    val path = activity.filesDir.toString() + "/doc/" + resource.importedFilename
                    val file = File(path)
                    if (file.exists()) {
                        val documentsVisitedDataSource = DocumentsVisitedDataSource(activity)
                        documentsVisitedDataSource.setDocumentRead(resource.filename)
                        openFile(file, resource.name)
                    } else {
                        // Document not available locally: download it, then open it
                        val downloadFile = object : SynchronizeTask(
                            activity,
                            1,
                            activity.getString(R.string.download_document_message),
                            "Download file",
                            "%1d/%2d kB",
                            true
                        ) {
                            @Deprecated("Deprecated in Java")
                            override fun onPreExecute() {
                                super.onPreExecute()
                            }

                            @Deprecated("Deprecated in Java")
                            override fun doInBackground(vararg params: Void?): Message? {
                                publishProgress(activity.getString(R.string.remote_access_message))
                                val message = Message()
                                var bonjourEntity: BonjourEntity?
                                try {
                                    // Any exception from bonjour ends the task with an ERROR
                                    // message, using the exception class name when it has no
                                    // message.
                                    bonjourEntity = web.bonjour()
                                } catch (e: Exception) {
                                    message.text =
                                        if (e.message != null) e.message else e.javaClass.name
                                    message.type = Message.MessageType.ERROR
                                    return message
                                }
                                // A null reply or a status other than "OK" returns the message
                                // built by BonjourResponseMessage, and no download is attempted.
                                if (bonjourEntity == null || bonjourEntity.status != "OK") {
                                    return BonjourResponseMessage.getMessage(
                                        bonjourEntity,
                                        activity
                                    )
                                }
                                // Cancellation is checked before, during and after the copy, so a
                                // stop request ends the task with an INFO message.
                                if (isCancelled) {
                                    message.text = activity.getString(R.string.stop_operation_message)
                                    message.type = Message.MessageType.INFO
                                    return message
                                }
                                publishProgress(activity.getString(R.string.download_document_message))
                                try {
                                    val path: String =
                                        activity.filesDir.absolutePath + "/doc/" + resource.importedFilename
                                    // The request uses the session token from bonjour, the
                                    // resource type and the name of the local target file.
                                    val resourceFile: HttpEntity =
                                        web.getResources(
                                            bonjourEntity.token,
                                            resource.type,
                                            file.name
                                        )

                                    val streamIn = resourceFile.content
                                    val streamOut: OutputStream = FileOutputStream(path)
                                    // The total size goes out in kB by integer division, e.g.
                                    // 2,500,000 bytes gives "2500"; an unknown length of -1 gives
                                    // "0".
                                    publishProgress(
                                        resource.name, (resourceFile.contentLength / 1000).toString()
                                    )
                                    // The callback receives the bytes copied so far and publishes
                                    // them in kB.
                                    FileUtils.copyFile(
                                        streamIn,
                                        streamOut
                                    ) { bytesCopied: Int ->
                                        publishProgress("", "", (bytesCopied / 1000).toString())
                                        if (isCancelled) {
                                            val file = File(path)
                                            if (file.exists()) {
                                                file.delete()
                                            }
                                            // The thrown IOException leaves the copy and reaches
                                            // the catch below, which also deletes the file and
                                            // turns the error into a message.
                                            throw IOException(activity.getString(R.string.stop_operation_message))
                                        }
                                    }
                                } catch (e: Exception) {
                                    // Deleting the partial file here matters because onPostExecute
                                    // opens whatever file exists at this path.
                                    File(activity.filesDir.absolutePath + "/doc/" + resource.importedFilename).delete()
                                    message.text = e.message
                                    message.type = Message.MessageType.ERROR
                                    return message
                                }
                                if (isCancelled) {
                                    message.text = activity.getString(R.string.stop_operation_message)
                                    message.type = Message.MessageType.INFO
                                    return message
                                }
                                // Null signals success; onPostExecute, however, checks only that
                                // the file exists and ignores the result.
                                return null
                            }

                            @Deprecated("Deprecated in Java")
                            override fun onCancelled(result: Message?) {
                                super.onCancelled(result)
                                // Shuts down the WebUtils instance kept in the web field when the
                                // task is cancelled.
                                web.shutdown()
                            }

                            @Deprecated("Deprecated in Java")
                            override fun onPostExecute(result: Message?) {
                                super.onPostExecute(result)
                                val path: String =
                                    activity.filesDir.toString() + "/doc/" + resource.importedFilename
                                val file = File(path)
                                // Only a completed download reaches this point with the file
                                // present, since every failure path deletes it first.
                                if (file.exists()) {
                                    val documentsVisitedDataSource =
                                        DocumentsVisitedDataSource(activity)
                                    documentsVisitedDataSource.setDocumentRead(resource.filename)

                                    // Runs before the attachment check, so the caller's callback
                                    // fires even if the fragment has since left the screen.
                                    onSuccessfullyShow()

                                    // openFile calls requireActivity and startActivity, which
                                    // throw when the fragment is not attached, so the file is
                                    // opened only while it is added.
                                    if (this@ProductResourcesFragment.isAdded) {
                                        openFile(file, resource.name)
                                    }
                                }
                            }
                        }
                        // Runs the task asynchronously; showResource returns at once and the
                        // result arrives through onPostExecute or onCancelled.
                        downloadFile.execute()
                    }
                }
            }
        }
    }

    /**
     * Builds a FileProvider content URI for the file and asks the system for an app that can view
     * it, showing a short toast if there is none; displayName is accepted but not read.
     */
    fun openFile(docFile: File, displayName: String? = null) {

        val uri: Uri =
            FileProvider.getUriForFile(requireActivity(), FileUtils.getAuthority(requireActivity()), docFile)
        val viewIntent = Intent(Intent.ACTION_VIEW)
        viewIntent.data = uri
        viewIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        try {
            startActivity(viewIntent)
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(requireActivity(), R.string.no_viewer_msg, Toast.LENGTH_SHORT).show()
        }
    }
}
