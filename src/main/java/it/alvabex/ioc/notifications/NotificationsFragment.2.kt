package it.alvabex.ioc.notifications

import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.commit
import it.alvabex.ioc.customviews.FAText
import it.alvabex.ioc.utils.FontAwesome

/**
 * Hosts fragments inside Compose. The commit lambda receives the container view's id and runs in a
 * single transaction the first time.
 */
@Composable
fun FragmentContainer(
    modifier: Modifier = Modifier,
    fragmentManager: FragmentManager,
    commit: FragmentTransaction.(Int) -> Unit
) {
    // The id is saved so a recreated container view gets the same id, and fragments added to that
    // id can still find their container.
    val containerId = rememberSaveable { mutableStateOf(View.generateViewId()) }
    // Saved with the id so the caller's transaction runs once per saved state instead of adding
    // fragments again on each update.
    val init = rememberSaveable { mutableStateOf(false) }

    AndroidView(
        modifier = modifier,
        factory = { context ->
            FragmentContainerView(context).apply {
                id = containerId.value
            }
        },
        update = {
            if (!init.value) {
                fragmentManager.commit {
                    commit(it.id)
                }
                // The commit is scheduled, not run at once, so this flag only records that the
                // transaction was queued.
                init.value = true
            } else {
                // Re-attach the existing fragments to the recreated container view
                val onContainerAvailableMethod =
                    FragmentManager::class.java.getDeclaredMethod(
                        "onContainerAvailable",
                        FragmentContainerView::class.java
                    )

                // The method is not public, so access must be forced. getDeclaredMethod throws
                // NoSuchMethodException if the name is not found.
                onContainerAvailableMethod.isAccessible = true
                onContainerAvailableMethod.invoke(fragmentManager, it)
            }
        }
    )
}

/**
 * Preview of the empty notifications state.
 */
@Preview
@Composable
fun NoNotificationsPreview() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier
                .padding(bottom = 6.dp),
            text = "Notifiche",
            style = MaterialTheme.typography.h6
        )

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 40.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            FAText(
                string = "fa-bell-slash",
                modifier = Modifier
                    .padding(20.dp),
                type = FontAwesome.Type.LIGHT,
                size = 80.sp,
                color = Color.LightGray
            )

            Text(
                text = "Nessuna notifica disponibile",
                color = Color.LightGray,
                fontSize = 18.sp
            )
        }
    }
}
