/*
 * Lists documents grouped by collection, either for a Product or for one Collection passed under
 * "Argument_", and lets the user open or e-mail them. onCreate stores whichever of the two the
 * argument is, and onViewCreated calls fillData when either is set. fillData builds a flat list in
 * which each non-empty collection adds a header Document of type "H" followed by its documents,
 * then attaches a ListView with click and context-menu handling. showDocument finds the file under
 * the app's "doc" folder and opens it in an image dialog, in the in-app page viewer, or in an
 * external viewer.
 */
package it.alvabex.ioc.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import it.alvabex.ioc.R;
import it.alvabex.ioc.ScrollingBitmapsActivity;
import it.alvabex.ioc.adapters.DocumentListAdapter;
import it.alvabex.ioc.db.CollectionDataSource;
import it.alvabex.ioc.db.DocumentsDataSource;
import it.alvabex.ioc.entities.Collection;
import it.alvabex.ioc.entities.Document;
import it.alvabex.ioc.entities.Product;
import it.alvabex.ioc.utils.FileUtils;
import it.alvabex.ioc.utils.GalleryImageHolder;
import it.alvabex.ioc.utils.PDFUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TabDocumentFragment extends Fragment {

    /**
     * Collection-group name passed to CollectionDataSource.getList when no single collection was
     * given, so every documents collection is scanned.
     */
    private static final String DOCUMENTS_COLLECTIONS_NAME = "documents_collections";
    private LinearLayout listContainer;
    /**
     * Filled in onCreate from the "Argument_" value: the object's runtime type decides whether
     * product or collection is set, and both stay null for any other type or a missing key.
     */
    private Product product;
    private Collection collection;
    /**
     * Flat adapter list mixing header entries and real documents, rebuilt from scratch on each
     * fillData call.
     */
    private List<Document> data;
    /**
     * View the last context menu was opened for; onContextItemSelected casts it to ListView, so
     * only the list should be registered for context menus.
     */
    private View contextMenuView;

    public TabDocumentFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, so onViewCreated skips loading and the tab
        // stays empty.
        if (getArguments() != null) {
            if (getArguments().containsKey("Argument_")) {
                Serializable arg = getArguments().getSerializable("Argument_");
                if (arg instanceof Product) {
                    product = (Product) arg;
                }
                if (arg instanceof Collection) {
                    collection = (Collection) arg;
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.tab_layout_fragment,
                container, false);
        listContainer = rootView.findViewById(R.id.list_container);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (product != null || collection != null) {
            fillData();
        }
    }

    /**
     * With a collection argument only that collection is listed; otherwise every documents
     * collection is passed to fillDataFromCollection, which filters by product. Example:
     * collections with 3 and 0 matching documents give 4 rows, one header and three documents.
     */
    private void fillData() {
        data = new ArrayList<>();
        if (collection != null) {
            fillDataFromCollection(collection);
        } else {
            CollectionDataSource collectionSource = new CollectionDataSource(
                    getActivity());
            List<Collection> collList = collectionSource.getList(DOCUMENTS_COLLECTIONS_NAME);
            for (int i = 0; i < collList.size(); i++) {
                fillDataFromCollection(collList.get(i));
            }
        }
        // The ListView is built in code and added to the layout's container; each call adds
        // another list.
        ListView listView = new ListView(getActivity());
        listView.setSelector(R.drawable.grid_selector);
        listContainer.addView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int i, long l) {
                Document document = (Document) adapterView.getAdapter().getItem(
                        i);
                // Header rows carry only a type and a name, so taps on them are ignored.
                if (!document.getType().equals("H")) {
                    showDocument(document);
                }
            }
        });
        // Registering the list makes long presses on it reach onCreateContextMenu.
        registerForContextMenu(listView);
        listView.setAdapter(new DocumentListAdapter(getActivity(), data));
    }

    /**
     * Appends one section per collection. With a product, only documents tied to both the
     * collection id and the product id are returned.
     */
    private void fillDataFromCollection(Collection coll) {
        DocumentsDataSource docsSource = new DocumentsDataSource(getActivity());
        List<Document> docsList;
        // Without a product, every document of the collection is listed
        if (product == null) {
            docsList = docsSource.getDocumentsListByCollection(coll.getId());
        } else {
            docsList = docsSource.getDocumentsList(coll.getId(), product.getId());
        }
        // An empty collection adds nothing, not even its header, so no empty section is shown.
        if (docsList.size() > 0) {
            // The header is a bare Document; the adapter and the click handler tell it apart only
            // by type "H".
            Document header = new Document();
            header.setType("H");
            header.setName(coll.getName());
            data.add(header);
            data.addAll(docsList);
        }
    }

    /**
     * Does nothing when the fragment is detached or the file is missing, with no message to the
     * user.
     */
    protected void showDocument(Document document) {
        if (getActivity() != null) {
            String fileName = document.getFileName();
            // Documents are read from the "doc" folder inside the app's private files directory.
            final File file = new File(getActivity().getFilesDir() + "/doc/" + fileName);

            if (file.exists()) {
                // The type is upper-cased before comparing, so "jpg" and "JPG" both open in the
                // image dialog. Every other type goes either to the page renderer or to an
                // external viewer.
                if (document.getType().toUpperCase().equals("JPG")) {
                    ImageDialogFragment imageFragment = new ImageDialogFragment();

                    Bundle args = new Bundle();
                    // ImageDialogFragment receives the absolute file path under the "Image_args"
                    // key.
                    args.putString("Image_args",
                            file.getAbsolutePath());
                    imageFragment.setArguments(args);

                    imageFragment.show(getChildFragmentManager(), "");
                } else {
                    // Private documents are rendered inside the app and never handed to another
                    // app through a URI.
                    if (document.isPrivate()) {
                        // The progress dialog is shown before the worker thread starts, and each
                        // exit path of the thread dismisses it on the UI thread.
                        final AlertDialog dialog = new AlertDialog.Builder(
                                getActivity()).create();
                        dialog.setTitle(getResources().getString(R.string.loading));
                        dialog.setMessage(getResources().getString(R.string.opening_pdf));
                        dialog.show();

                        // Rendering runs off the main thread. The pages reach
                        // ScrollingBitmapsActivity through the GalleryImageHolder singleton, so
                        // they are stored before that activity starts. If rendering throws, the
                        // dialog is dismissed and the activity does not open.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    GalleryImageHolder.getInstance().setImages(PDFUtils.getPDFPages(file));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // The activity may be gone by the time rendering ends. In that
                                    // case the dismissal is skipped, because runOnUiThread needs
                                    // the activity.
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dialog.dismiss();
                                            }
                                        });
                                    }
                                    // Returning here keeps the viewer from starting with no pages
                                    // set.
                                    return;
                                }
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            dialog.dismiss();
                                            Intent i = new Intent(getContext(), ScrollingBitmapsActivity.class);
                                            startActivity(i);
                                        }
                                    });
                                }
                            }
                        }).start();
                    } else {
                        // Non-private documents go to any app that can view the file's content
                        // URI.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // The FileProvider authority comes from FileUtils. The read-permission
                        // flag lets the receiving app open a file that sits in private storage.
                        Uri uri = FileProvider.getUriForFile(getActivity(), FileUtils.getAuthority(getActivity()), file);
                        intent.setData(uri);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(getActivity(), R.string.no_viewer_msg, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // Stored so that onContextItemSelected can map the menu position back to a list item.
        contextMenuView = v;
        if (getActivity() != null) {
            getActivity().getMenuInflater()
                    .inflate(R.menu.document_context_menu, menu);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The menu info's position is looked up in the stored list view. Header rows are Document
        // objects too, so they also pass the instanceof check.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
                .getMenuInfo();
        Object linkObj = (Object) ((ListView) contextMenuView)
                .getItemAtPosition(info.position);
        if (linkObj instanceof Document) {
            Document document = (Document) linkObj;
            // The show and send actions are checked independently. Only one matches a given item
            // id.
            if (item.getItemId() == R.id.show_document_menu) {
                showDocument(document);
            }
            // Sending needs a file name. Header rows have none, so for them the send action does
            // nothing.
            if (item.getItemId() == R.id.send_mail_menu && document.getFileName() != null) {
                if (getActivity() != null) {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("plain/text");
                    i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.email_send_subject));
                    File folder = new File(getActivity().getFilesDir(), "doc");
                    File localFile = new File(folder, document.getFileName());
                    // A missing local file ends the action quietly and consumes the menu event
                    // without opening a chooser.
                    if (!localFile.exists()) {
                        return true;
                    }
                    // The attachment is shared as a FileProvider content URI with read permission,
                    // because the file sits in app-private storage.
                    i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getActivity(), FileUtils.getAuthority(getActivity()), localFile));
                    i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(i, getString(R.string.email_chooser_title)));
                }
            }
        }
        // Returning true marks every context item as handled here, including ids this method does
        // not act on.
        return true;
    }
}
