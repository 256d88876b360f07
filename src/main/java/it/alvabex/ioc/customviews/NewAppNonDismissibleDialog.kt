/*
 * Shows an AlertDialog that back presses and outside touches cannot cancel, so its single button
 * is the only way out. Tapping the button runs the optional action first and then closes the
 * dialog only when dismissOnTap is true.
 */
package it.alvabex.ioc.customviews

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import it.alvabex.ioc.R

class NewAppNonDismissibleDialog(
    context: Context,
    protected var dismissOnTap: Boolean = true,
    protected val buttonAction: Runnable?,
) :
    AlertDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rootView = LayoutInflater.from(context).inflate(R.layout.new_app_non_dismissible_dialog, null)
        // The inflated layout must contain a Button with the id button, or the !! throws.
        val button: Button = rootView.findViewById(R.id.button)!!

        setContentView(rootView)
        setCancelable(false)

        button.setOnClickListener {
            this.buttonAction?.run()
            if(dismissOnTap) {
                dismiss()
            }
        }
    }
}
