/*
 * Shows the legal notice layout in a titled dialog and closes the host activity when the dialog is
 * dismissed.
 */
package it.alvabex.ioc.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import it.alvabex.ioc.R;

public class LegalNoticeDialogFragmen extends DialogFragment
{
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog res;

        res = super.onCreateDialog(savedInstanceState);
        // The title is set on the dialog created by the base class, since the inflated layout
        // carries no title of its own.
        res.setTitle(R.string.legal_notice);

        return res;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        TextView txtLegalText;
        View root;

        root = inflater.inflate(R.layout.legal_info, container);
        txtLegalText = root.findViewById(R.id.legal_text);

        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);

        // A configuration change such as rotation also dismisses the dialog; this check keeps the
        // activity alive then and finishes it only on a real dismissal.
        if (!getActivity().isChangingConfigurations())
            getActivity().finish();
    }
}
