/*
 * Shows the documents of one collection in a list and opens them on tap. Images go to
 * ImageDialogFragment, MP4 and MOV files and other types go to an outside viewer through a
 * FileProvider URI, and PRV or FLD rows are passed to a parent CompanyDocumentsFragment. File
 * types are looked up by file name in a doc folder under the app's files directory. When a
 * document of another type is missing there, a SynchronizeTask downloads it to that path, opens
 * it, marks it read and reloads the list. Long-pressing an ordinary document offers show and send
 * by mail, and loading the list marks each listed document seen.
 */
package it.alvabex.ioc.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.adapters.DocumentListAdapter;
import it.alvabex.ioc.db.DocumentsDataSource;
import it.alvabex.ioc.db.ParametersDataSource;
import it.alvabex.ioc.db.order.DocumentsVisitedDataSource;
import it.alvabex.ioc.entities.BonjourEntity;
import it.alvabex.ioc.entities.Document;
import it.alvabex.ioc.utils.FileUtils;
import it.alvabex.ioc.utils.Message;
import it.alvabex.ioc.utils.WebUtils;
import it.alvabex.ioc.utils.bonjour.BonjourResponseMessage;
import it.alvabex.ioc.utils.syncing.SynchronizeTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;

@Deprecated
public class DocumentsFragment extends Fragment {
    /**
     * List built in onCreateView. Each run of loadDocs installs a new adapter on it, and
     * onCreateContextMenu reads the long-pressed item from it.
     */
    private ListView listView;

    /**
     * Title from the "Title_" argument. It is shown in the header and handed on with PRV and FLD
     * rows to the parent fragment.
     */
    private String title;

    /**
     * Text from the "Text_" argument. It becomes the name of the extra PRV row that loadDocs puts
     * first outside the root collection.
     */
    private String parent;

    /**
     * Collection whose documents are listed, from the "Argument_" argument. It stays 0 when the
     * argument is absent.
     */
    private int collectionID;

    /**
     * Web client created inside the download task's background work. It is kept in a field so
     * onCancelled can shut it down.
     */
    private WebUtils web;

    /**
     * View for which the context menu was last inflated. It is set only for rows that get a menu,
     * and onContextItemSelected casts it to ListView to find the chosen item.
     */
    private View contextMenuView;

    /**
     * Records documents as seen when they are listed and as read after a download completes and
     * the file is opened.
     */
    private DocumentsVisitedDataSource dvDS;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Each argument is read only when present, so a missing key leaves its field null or 0.
        if (getArguments() != null) {
            if (getArguments().containsKey("Title_")) {
                title = getArguments().getString("Title_");
            }

            if (getArguments().containsKey("Argument_")) {
                collectionID = getArguments().getInt("Argument_");
            }

            if (getArguments().containsKey("Text_")) {
                parent = getArguments().getString("Text_");
            }
        }

        // Created here so that onViewCreated can use it to mark the listed documents seen.
        dvDS = new DocumentsVisitedDataSource(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.collection_fragment, container, false);

        TextView frameTitle = (TextView) contentView.findViewById(R.id.frame_title);
        if (title != null) {
            frameTitle.setText(title);
        }

        listView = contentView.findViewById(R.id.categories_list);
        listView.setSelector(R.drawable.grid_selector);

        // A tap hands the row's Document to showDocument, which picks the action by its type.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Document document = (Document) adapterView.getAdapter().getItem(i);

                showDocument(document);
            }
        });

        // Long presses on the list go through onCreateContextMenu and then onContextItemSelected
        // below.
        registerForContextMenu(listView);

        return contentView;
    }

    @Override
    public void onCreateContextMenu(ContextMenu optionMenu, View view, ContextMenu.ContextMenuInfo info) {
        AdapterView.AdapterContextMenuInfo acMenuInfo = (AdapterView.AdapterContextMenuInfo) info;

        // The position comes from the adapter menu info of the long-pressed row, and only Document
        // rows can get a menu.
        Object docObject = listView.getItemAtPosition(acMenuInfo.position);
        if (docObject instanceof Document) {

            Document document = ((Document) docObject);

            // PRV and FLD rows get no menu. Every other type inflates the document menu and stores
            // the view for onContextItemSelected; for example, a "pdf" row upper-cases to PDF,
            // reaches default and gets the menu.
            switch (document.getType().toUpperCase()) {
                case "PRV":
                case "FLD":
                    break;
                default:
                    contextMenuView = view;

                    if (getActivity() != null) {
                        getActivity().getMenuInflater().inflate(R.menu.document_context_menu, optionMenu);
                    }
            }
        }
    }

    @Override
    public boolean onContextItemSelected(@NonNull MenuItem item) {
        AdapterView.AdapterContextMenuInfo acMenuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        // Reads the item through the view stored when the menu was built, at the same position.
        Object docObject = ((ListView) contextMenuView).getItemAtPosition(acMenuInfo.position);
        if (docObject instanceof Document) {
            Document document = ((Document) docObject);

            if (item.getItemId() == R.id.show_document_menu) {

                showDocument(document);
            }

            // Attaches the local copy from the doc folder and lets the user pick a mail app
            // through a chooser. If the file is not there, nothing is sent.
            if (item.getItemId() == R.id.send_mail_menu) {
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

                emailIntent.setType("plain/text");

                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.email_send_subject));

                if (getActivity() != null) {
                    File docPath = new File(getActivity().getFilesDir(), "doc");
                    File file = new File(docPath, document.getFileName());
                    if (!file.exists()) {
                        // Returning true still reports the menu item as handled.
                        return true;
                    }

                    emailIntent.putExtra(
                            android.content.Intent.EXTRA_STREAM,
                            FileProvider.getUriForFile(
                                    getActivity(),
                                    FileUtils.getAuthority(getActivity()),
                                    file
                            )
                    );
                    // Lets the chosen app read the content URI of the attachment.
                    emailIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    startActivity(Intent.createChooser(emailIntent, getString(R.string.email_chooser_title)));
                }
            }
        }

        // The selection is reported handled for every item.
        return true;
    }

    /**
     * Chooses the action by the upper-cased type. For file types the path is the app files
     * directory, then doc, then the document's file name.
     */
    protected void showDocument(Document document) {
        switch (document.getType().toUpperCase()) {
            case "GIF":
            case "BMP":
            case "TIFF":
            case "PNG":
            case "JPG":
                // Images open in ImageDialogFragment, which receives the absolute path under
                // "Image_args". A missing image file does nothing.
                if (getActivity() != null) {
                    File file = new File(getActivity().getFilesDir() + "/doc/" + document.getFileName());
                    if (file.exists()) {
                        ImageDialogFragment imageDialog = new ImageDialogFragment();
                        Bundle args = new Bundle();

                        args.putString("Image_args", file.getAbsolutePath());
                        imageDialog.setArguments(args);

                        imageDialog.show(getChildFragmentManager(), "");
                    }
                }
                break;
            // Videos go to an outside viewer through a FileProvider content URI with read
            // permission. When no viewer is installed, a short toast appears.
            case "MP4":
            case "MOV":
                if (getActivity() != null) {
                    File file = new File(getActivity().getFilesDir() + "/doc/" + document.getFileName());

                    Uri videoURI = FileProvider.getUriForFile(
                            getActivity(),
                            FileUtils.getAuthority(getActivity()),
                            file
                    );

                    Intent videoIntent = new Intent(Intent.ACTION_VIEW);
                    videoIntent.setData(videoURI);
                    videoIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    try {
                        startActivity(videoIntent);
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(
                                getActivity(),
                                R.string.no_viewer_msg,
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                }
                break;
            // PRV and FLD rows, including the extra row from loadDocs, are handed with this
            // fragment's title to a parent CompanyDocumentsFragment. With any other parent nothing
            // happens.
            case "PRV":
            case "FLD":
                if (getParentFragment() instanceof CompanyDocumentsFragment) {
                    CompanyDocumentsFragment frag = (CompanyDocumentsFragment) getParentFragment();

                    frag.showDocuments(document, title);
                }
                break;
            // Other types open at once when already downloaded and are downloaded first otherwise.
            default:
                if (getActivity() != null) {
                    File file = new File(getActivity().getFilesDir() + "/doc/" + document.getFileName());
                    if (file.exists()) {
                        openFile(file);
                    } else {
                        Context context = getContext();

                        SynchronizeTask syncDocumentsTask = new SynchronizeTask(
                                context,
                                1,
                                context.getString(R.string.download_document_message),
                                "Download file",
                                "%1d/%2d kB",
                                true
                        ) {
                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                            }

                            @Override
                            protected Message doInBackground(Void... voids) {
                                publishProgress(context.getString(R.string.remote_access_message));

                                try {
                                    // Creating the client can throw. The error becomes an ERROR
                                    // Message, which uses the exception class name when the
                                    // exception has no message.
                                    web = new WebUtils(context);
                                } catch (Exception e) {
                                    Message error = new Message();
                                    error.setText(e.getMessage() == null ? e.getClass().getName() : e.getMessage());
                                    error.setType(Message.MessageType.ERROR);

                                    return error;
                                }

                                BonjourEntity bonjourEntity;
                                try {
                                    // The handshake supplies the token for the download. Any
                                    // status other than OK returns the message built by
                                    // BonjourResponseMessage instead.
                                    bonjourEntity = web.bonjour();
                                } catch (Exception e) {
                                    Message error = new Message();
                                    error.setText(e.getMessage() == null ? e.getClass().getName() : e.getMessage());
                                    error.setType(Message.MessageType.ERROR);

                                    return error;
                                }

                                if (!bonjourEntity.getStatus().equals("OK")) {
                                    return BonjourResponseMessage.getMessage(bonjourEntity, getContext());
                                }

                                // Checked before the download starts, so a cancel during the
                                // handshake ends with an INFO message and nothing written.
                                if (isCancelled()) {
                                    Message message = new Message();
                                    message.setText(context.getString(R.string.stop_operation_message));
                                    message.setType(Message.MessageType.INFO);
                                    return message;
                                }

                                publishProgress(context.getString(R.string.download_document_message));

                                try {
                                    // Requests the file from the doc resources by the local file's
                                    // name, which is the document's file name.
                                    HttpEntity responseEntity = web.getResources(
                                            bonjourEntity.getToken(),
                                            "doc",
                                            file.getName()
                                    );

                                    InputStream input = responseEntity.getContent();
                                    // Writes to the same path that showDocument checks, so the
                                    // next tap finds the file and opens it directly.
                                    FileOutputStream output = new FileOutputStream(
                                            context.getFilesDir().getAbsolutePath() + "/doc/" + document.getFileName()
                                    );

                                    // Length in bytes, divided by 1000 for the kB figure; for
                                    // example, 2,500,000 bytes shows 2500, and an unknown length
                                    // of -1 shows 0.
                                    long totalBytes = responseEntity.getContentLength();

                                    publishProgress(document.getName(), String.valueOf(totalBytes / 1000));

                                    FileUtils.copyFile(
                                            input,
                                            output,
                                            new FileUtils.CopyFileListener() {
                                                // Called by copyFile with a byte count. That count
                                                // divided by 1000 fills the third progress slot, and
                                                // the first two slots are left empty.
                                                @Override
                                                public void onByteTransfered(int read) throws IOException {
                                                    String[] progress = new String[3];
                                                    progress[0] = "";
                                                    progress[1] = "";
                                                    progress[2] = String.valueOf(read / 1000);

                                                    publishProgress(progress);

                                                    // Throwing stops the copy on cancel. The catch below
                                                    // then deletes the partial file and returns an ERROR
                                                    // message with the stop text.
                                                    if (isCancelled()) {
                                                        throw new IOException(context.getString(R.string.stop_operation_message));
                                                    }
                                                }
                                            }
                                    );

                                } catch (Exception e) {
                                    // Removes a partly written file so that a later tap downloads
                                    // it again instead of opening it.
                                    file.delete();

                                    Message message = new Message();
                                    message.setText(e.getMessage());
                                    message.setType(Message.MessageType.ERROR);

                                    return message;
                                }

                                // A cancel that arrives after the copy has finished still reports
                                // INFO, while the file stays on disk.
                                if (isCancelled()) {
                                    Message message = new Message();
                                    message.setText(context.getString(R.string.stop_operation_message));
                                    message.setType(Message.MessageType.INFO);
                                    return message;
                                }

                                // null means success. onPostExecute ignores the result and decides
                                // by whether the file exists.
                                return null;
                            }

                            @Override
                            protected void onCancelled(Message message) {
                                super.onCancelled(message);

                                // web is still null when the cancel comes before the client was
                                // created.
                                if (web != null) {
                                    web.shutdown();
                                }
                            }

                            @Override
                            protected void onPostExecute(final Message result) {
                                super.onPostExecute(result);

                                File file = new File(context.getFilesDir() + "/doc/" + document.getFileName());
                                // Acts only when the file is on disk and the fragment is still
                                // attached. After a failed download the file was deleted or never
                                // written, so nothing opens.
                                if (file.exists() && getActivity() != null) {
                                    openFile(file);

                                    // Marks the document read, then rebuilds the list adapter from
                                    // the database.
                                    dvDS.setDocumentRead(document.getFileName());

                                    loadDocs();
                                }
                            }
                        };
                        syncDocumentsTask.execute();
                    }
                }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Lists the documents, then marks each listed one seen, including the extra PRV row when
        // it is present.
        List<Document> docList = loadDocs();

        for (Document doc : docList) {
            dvDS.setDocumentSeen(doc.getFileName());
        }
    }

    /**
     * Builds the rows and installs them as a new adapter. An extra PRV row named after parent
     * comes first unless this is the root collection, followed by the collection's documents from
     * the database.
     */
    private List<Document> loadDocs() {
        ParametersDataSource pDS = ParametersDataSource.getInstance(getActivity());
        // The root collection ID is stored as a parameter string. For example, with root "10",
        // collectionID 12 adds the extra row and collectionID 10 does not.
        String rootID = pDS.getValue("COMPANY_RESOURCES_ROOT_COLLECTION_ID");

        DocumentsDataSource docDS = new DocumentsDataSource(getActivity());
        List<Document> docList = new ArrayList<>();

        if (collectionID != Integer.parseInt(rootID)) {
            Document item = new Document();
            item.setType("PRV");
            item.setName(parent);
            docList.add(item);
        }

        docList.addAll(docDS.getDocumentsListByCollection(collectionID));

        listView.setAdapter(new DocumentListAdapter(getActivity(), docList));

        return docList;
    }

    /**
     * Opens a local file in any app that handles ACTION_VIEW for its content URI and grants it
     * read access. When no such app is installed, a toast appears instead.
     */
    private void openFile(File file) {
        Uri docURI = FileProvider.getUriForFile(
                getActivity(),
                FileUtils.getAuthority(getActivity()),
                file
        );

        Intent docIntent = new Intent(Intent.ACTION_VIEW);
        docIntent.setData(docURI);
        docIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        try {
            startActivity(docIntent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(
                    getActivity(),
                    R.string.no_viewer_msg,
                    Toast.LENGTH_SHORT
            ).show();
        }
    }
}
