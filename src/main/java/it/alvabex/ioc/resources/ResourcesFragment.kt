/*
 * Shows a browsable tree of document collections in a Compose view inside a fragment, and opens
 * the file the user taps. The root collection id comes from a stored parameter. Tapping a
 * directory pushes it onto a path stack and reloads the list from the local data source, while a
 * "back" item pops the stack. showResource picks a viewer by type: images open in a dialog, and
 * videos and other files open in an external app. Other files not yet in the doc folder are first
 * downloaded by a background task, which then marks them read, runs the success callback and opens
 * them.
 */
package it.alvabex.ioc.resources

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import it.alvabex.ioc.R
import it.alvabex.ioc.db.ParametersDataSource
import it.alvabex.ioc.db.ResourcesDataSource
import it.alvabex.ioc.db.order.DocumentsVisitedDataSource
import it.alvabex.ioc.entities.BonjourEntity
import it.alvabex.ioc.entities.Resource
import it.alvabex.ioc.fragments.ImageDialogFragment
import it.alvabex.ioc.utils.FileUtils
import it.alvabex.ioc.utils.Message
import it.alvabex.ioc.utils.WebUtils
import it.alvabex.ioc.utils.bonjour.BonjourResponseMessage
import it.alvabex.ioc.utils.syncing.SynchronizeTask
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.Locale

class ResourcesFragment : Fragment() {

    /**
     * Set only from the "Title_" argument in onCreate; stays null when the arguments or that key
     * are missing.
     */
    private var title: String? = null
    /**
     * Assigned in showResource just before the download task starts; doInBackground and
     * onCancelled read it, so touching it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var web: WebUtils

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            if (it.containsKey("Title_"))
                title = it.getString("Title_")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val root = inflater.inflate(R.layout.resources_fragment, container, false)
        // The layout must contain this view, otherwise the non-null assertion throws.
        val composeView: ComposeView = root.findViewById(R.id.resources_compose_view)!!

        val source = ParametersDataSource.getInstance(activity)
        // Decides both the starting directory and what is shown: a value of zero or below shows
        // only the "Nessun file trovato" text.
        val roleCollection =
            source.getValue("COMPANY_RESOURCES_ROOT_COLLECTION_ID").toLong()

        composeView.setContent {

            // These states survive recomposition through remember, but start again from their
            // defaults whenever the view is recreated.
            var currentTitle by remember { mutableStateOf("Documenti") }
            var items by remember { mutableStateOf(listOf<Resource>()) }
            // Stack of opened directories, with the root at index 0; level follows its size,
            // starting at 1 for the root.
            var path by remember { mutableStateOf(listOf<Resource>()) }
            var level by remember { mutableStateOf(1) }

            // Replaces the whole list with the contents of collection c; does nothing when the
            // fragment has no activity.
            val loadItems = { c: Long ->
                activity?.let {
                    items = ResourcesDataSource(it).getDocumentsListByCollection(c)
                }
            }

            // Runs once when the content enters composition; the isEmpty check keeps the root
            // entry from being pushed twice.
            LaunchedEffect(true) {
                if (path.isEmpty()) {
                    path += Resource.directory(roleCollection, "Documenti")
                }
                loadItems(roleCollection)
            }

            if (roleCollection > 0) {
                Resources(
                    title = currentTitle,
                    resources = items,
                    level = level,
                    onResourceTap = { item ->

                        if (item.type == "back") {
                            // Example: path [root, A, B] becomes [root, A], the title becomes A's
                            // name and level goes from 3 to 2.
                            path = path.dropLast(1)
                            currentTitle = path.lastOrNull()?.name ?: "Documenti"
                            level--
                            path.lastOrNull()?.collection?.let { c ->
                                loadItems(c)
                            }
                            // Leaves the tap handler early so the shared title and reload steps
                            // below don't run a second time.
                            return@Resources
                        }

                        // check if is a directory or a file
                        if (!item.isDirectory)
                            showResource(item) {
                                // Runs only after the background download succeeds, not when the
                                // file was already stored; it refreshes the list of the file's
                                // collection.
                                item.collection?.let { c ->
                                    loadItems(c)
                                }
                            }
                        else {
                            // set doc as read
                            DocumentsVisitedDataSource(activity).setDocumentRead(item.filename)

                            // append new item
                            path = path + item

                            // load documents for new path
                            loadItems(item.id)

                            // increase level
                            level++
                        }

                        // get the last item as current path
                        currentTitle = path.lastOrNull()?.name ?: "Documenti"

                        path.lastOrNull()?.collection?.let { c ->
                            loadItems(c)
                        }
                    }
                )
            } else
                Text(text = "Nessun file trovato")
        }

        return root
    }

    /**
     * Show the tapped resource
     * @param resource Resource
     */
    protected fun showResource(resource: Resource, onSuccessfullyShow: () -> Unit) {
        // The upper-cased type is matched against fixed names; any type not listed falls through
        // to the download-or-open branch.
        when (resource.type.uppercase(Locale.getDefault())) {
            "BMP", "GIF", "JPG", "PNG", "TIFF" -> if (activity != null) {
                // Images are only shown from the local doc folder; if the file is missing, the tap
                // does nothing and no download starts.
                val docFile = File(requireActivity().filesDir, "doc/" + resource.importedFilename)
                if (docFile.exists()) {
                    val newFragment = ImageDialogFragment()
                    val args = Bundle()
                    // The dialog gets the absolute path under the "Image_args" key.
                    args.putString("Image_args", docFile.absolutePath)
                    newFragment.arguments = args
                    newFragment.show(childFragmentManager, "")
                }
            }
            "MP4", "MOV" -> {

                activity?.let {
                    val file = File(it.filesDir, "doc/" + resource.importedFilename)
                    // The file is shared through a content URI with the authority from FileUtils,
                    // not as a raw file path.
                    val mediaFile: Uri =
                        FileProvider.getUriForFile(
                            requireActivity(),
                            FileUtils.getAuthority(requireActivity()),
                            file
                        )
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = mediaFile
                    // Lets the receiving viewer read the content URI without any other permission.
                    intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

                    try {
                        requireActivity().startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(
                            requireActivity(),
                            R.string.no_viewer_msg,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
            else -> activity?.let { currentActivity ->
                web = WebUtils(currentActivity)

                // Same doc folder location as the image and video branches, built by string
                // concatenation.
                val docFile = File(currentActivity.filesDir.toString() + "/doc/" + resource.importedFilename)

                // A file that is already stored is marked read and opened at once, so no download
                // starts and onSuccessfullyShow is not called.
                if (docFile.exists()) {
                    // set doc as read
                    DocumentsVisitedDataSource(currentActivity).setDocumentRead(resource.filename)
                    openFile(docFile, resource.name)
                    return
                }

                // Anonymous subclass with its arguments passed as given; the execute() call at the
                // end starts it.
                object : SynchronizeTask(
                    currentActivity,
                    1,
                    currentActivity.getString(R.string.download_document_message),
                    "Download file",
                    "%1d/%2d kB",
                    true
                ) {
                    override fun onPreExecute() {
                        super.onPreExecute()
                    }

                    /**
                     * Handshakes through web.bonjour(), then downloads with the returned token. A
                     * null result means success, and any other Message reports an error or a stop.
                     */
                    override fun doInBackground(vararg params: Void): Message? {
                        val context: Context = currentActivity
                        publishProgress(context.getString(R.string.remote_access_message))
                        val res: BonjourEntity?
                        try {
                            res = web.bonjour()
                        } catch (e: Exception) {
                            val msg = Message()
                            // Falls back to the exception's class name when it has no message
                            // text.
                            msg.text = if (e.message == null) e.javaClass.name else e.message
                            msg.type = Message.MessageType.ERROR
                            return msg
                        }
                        // A missing response or any status other than "OK" is turned into a
                        // Message by BonjourResponseMessage and stops the download.
                        if (res == null || res.status != "OK") {
                            return BonjourResponseMessage.getMessage(res, context)
                        }
                        // Checks for cancellation between the handshake and the transfer, so a
                        // cancelled task never opens the connection.
                        if (this.isCancelled) {
                            val msg = Message()
                            msg.text = context.getString(R.string.stop_operation_message)
                            msg.type = Message.MessageType.INFO
                            return msg
                        }
                        publishProgress(context.getString(R.string.download_document_message))
                        try {
                            val filename: String = currentActivity.filesDir.absolutePath + "/doc/" + resource.importedFilename
                            val ret = web.getResources(res.token, resource.type, docFile.name)
                            val inputStream: InputStream = ret.content
                            val outputStream = FileOutputStream(filename)
                            // Sizes are sent in whole kB using integer division: a contentLength
                            // of 2,499,999 bytes is published as "2499".
                            publishProgress(resource.name, (ret.contentLength / 1000).toString())
                            // The copy callback reports bytes copied so far. On cancellation it
                            // deletes the partial file and throws, and the catch below turns that
                            // into an error Message.
                            FileUtils.copyFile(inputStream, outputStream) { progress ->
                                publishProgress("", "", (progress / 1000).toString())
                                if (this.isCancelled) {
                                    val d = File(filename)
                                    if (d.exists()) d.delete()
                                    throw IOException(context.getString(R.string.stop_operation_message))
                                }
                            }
                        } catch (e: Exception) {
                            // Deletes a partial file so the next tap does not take it for a stored
                            // copy and try to open it.
                            if (docFile.exists()) docFile.delete()
                            val msg = Message()
                            msg.text = e.message
                            msg.type = Message.MessageType.ERROR
                            return msg
                        }
                        if (this.isCancelled) {
                            val msg = Message()
                            msg.text = context.getString(R.string.stop_operation_message)
                            msg.type = Message.MessageType.INFO
                            return msg
                        }
                        return null
                    }

                    /**
                     * Shuts down the web helper when the task is cancelled.
                     */
                    override fun onCancelled(result: Message?) {
                        super.onCancelled(result)
                        web.shutdown()
                    }

                    override fun onPostExecute(result: Message?) {
                        super.onPostExecute(result)
                        val context: Context = currentActivity

                        // Success is judged by the file being on disk, not by the result Message.
                        val docFile =
                            File(currentActivity.filesDir.toString() + "/doc/" + resource.importedFilename)

                        if (!docFile.exists()) {
                            return
                        }

                        // set doc as read
                        DocumentsVisitedDataSource(context).setDocumentRead(resource.filename)

                        // execute the callback handler on success
                        onSuccessfullyShow()

                        // The read mark and the callback run even if the fragment was detached
                        // while downloading; opening needs requireActivity, so it only happens
                        // while the fragment is added.
                        if (this@ResourcesFragment.isAdded) {
                            openFile(docFile, resource.name)
                        }
                    }
                }.execute()
            }
        }
    }

    /**
     * Open the docFile by Intent
     * @param docFile File
     */
    fun openFile(docFile: File, displayName: String? = null) {
        // Content URI built like the video branch, then opened through the fragment's
        // startActivity rather than the activity's.
        val mediaFile: Uri =
            FileProvider.getUriForFile(
                requireActivity(),
                FileUtils.getAuthority(
                    requireActivity()
                ), docFile
            )
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = mediaFile

        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        // When no installed app can open the file, a toast is shown instead of a crash.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                requireActivity(),
                R.string.no_viewer_msg,
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
