/*
 * Browses a tree of document collections inside a single frame. On first creation it reads the
 * root collection id from the parameters, looks up that collection and shows it in a child
 * DocumentsFragment. showDocuments then opens a sub-collection on top, with a fade and a
 * back-stack entry, or pops one level back for a document of type PRV.
 */
package it.alvabex.ioc.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import it.alvabex.ioc.R;
import it.alvabex.ioc.db.CollectionDataSource;
import it.alvabex.ioc.db.ParametersDataSource;
import it.alvabex.ioc.entities.Collection;
import it.alvabex.ioc.entities.Document;

@Deprecated
public class CompanyDocumentsFragment extends Fragment
{
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null && getArguments().containsKey("Title_")) {
            title = getArguments().getString("Title_");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.company_documents_fragment, container, false);
        TextView frameTitle = view.findViewById(R.id.frame_title);
        frameTitle.setText(title);
        // The title is filled in but its view is hidden.
        frameTitle.setVisibility(View.GONE);
        // After recreation the child fragment manager restores the existing child fragment, so the
        // child is added only on first creation.
        if (savedInstanceState == null) {
            loadDocumentsFragment();
        }

        return view;
    }

    private void loadDocumentsFragment()
    {
        // get collection id
        String collectionId = ParametersDataSource.getInstance(getActivity()).getValue("COMPANY_RESOURCES_ROOT_COLLECTION_ID");
        // Nothing is shown when either the parameter or the collection is missing.
        if (collectionId != null) {
            Collection col = (new CollectionDataSource(getActivity())).getByKey(collectionId, "resources_collections");
            if (col != null) {
                String collectionTitle = col.getName();
                FragmentTransaction fmgr = getChildFragmentManager().beginTransaction();
                Fragment docs = new DocumentsFragment();

                Bundle args = new Bundle();
                args.putString("Title_", collectionTitle);
                // The root id must be a decimal integer string, or Integer.parseInt throws.
                args.putInt("Argument_", Integer.parseInt(collectionId));
                args.putString("Text_", getString(R.string.documents_label));
                docs.setArguments(args);
                // The root is not put on the back stack, so popping at the root level leaves it
                // shown.
                fmgr.replace(R.id.frame, docs);
                fmgr.commit();
            }
        }
    }

    public void showDocuments(Document doc, String subtitle)
    {
        // PRV is matched case-insensitively and acts as a link back to the previous level.
        if (doc.getType().toUpperCase().equals("PRV")) {
            goBack();
        } else {
            FragmentTransaction fmgr = getChildFragmentManager().beginTransaction();
            fmgr.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout);
            Fragment docs = new DocumentsFragment();
            Bundle args = new Bundle();
            args.putString("Title_", doc.getName());
            // For a collection entry the file name holds the numeric id of the collection to open,
            // and it must parse as an integer.
            args.putInt("Argument_", Integer.parseInt(doc.getFileName()));
            args.putString("Text_", subtitle);
            docs.setArguments(args);
            fmgr.replace(R.id.frame, docs);
            // Each level opened here is recorded so that goBack returns to the level shown before
            // it.
            fmgr.addToBackStack(null);
            fmgr.commit();
        }
    }

    private void goBack()
    {
        getChildFragmentManager().popBackStack();
    }

}
