/*
 * Shows a list of push notifications inside a fragment by putting Compose content into an inflated
 * ComposeView. On first composition it loads the locally stored notifications, zeroes the
 * "news_badge" preference and asks a NotificationBadgeUpdater to refresh on the main thread. It
 * then starts a background task that calls bonjour, may clear data or wipe the device, fetches
 * server notifications, syncs them into the local store, reloads the list and resets the badge
 * again. Tapping a row marks it opened in both the state and the store, then opens its link or
 * loads its product. A loaded product is shown in a PagerFragment that FragmentContainer hosts
 * above the list.
 */
package it.alvabex.ioc.notifications

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.commit
import it.alvabex.ioc.LoginActivity
import it.alvabex.ioc.MainActivity
import it.alvabex.ioc.R
import it.alvabex.ioc.customviews.FAText
import it.alvabex.ioc.db.ProductDataSource
import it.alvabex.ioc.db.PageViewerDataSource
import it.alvabex.ioc.db.PushNotificationsDataSource
import it.alvabex.ioc.entities.BonjourEntity
import it.alvabex.ioc.entities.Product
import it.alvabex.ioc.entities.PushNotification
import it.alvabex.ioc.fragments.PagerFragment
import it.alvabex.ioc.managers.iOCApplication
import it.alvabex.ioc.utils.AppLog
import it.alvabex.ioc.utils.DataItemsHolder
import it.alvabex.ioc.utils.FontAwesome
import it.alvabex.ioc.utils.WebUtils
import it.alvabex.ioc.utils.backgroundTasks.TaskRunner
import it.alvabex.ioc.utils.syncing.SyncUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Callable

class NotificationsFragment : Fragment() {
    /**
     * Builds the view once per view creation; all loading and interaction live inside the Compose
     * content set here.
     */
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment returns the view and the container attaches
        // it.
        val view = inflater.inflate(R.layout.notifications_fragment, container, false)

        // The !! throws if the layout has no view with this id.
        val composeView = view.findViewById<ComposeView>(R.id.notifications_compose_view)!!
        composeView.setContent {
            val uriHandler = LocalUriHandler.current

            // Null shows only the list; a product puts the pager above it. Plain remember, so a
            // product shown is not kept across configuration changes.
            var productDetailShown by remember {
                mutableStateOf<Product?>(null)
            }

            // Starts empty, so the empty placeholder is what shows until the first load assigns a
            // list.
            var notifications by remember {
                mutableStateOf<List<PushNotification>>(listOf())
            }

            // The key never changes, so this runs once each time the content enters composition,
            // not on every recomposition.
            LaunchedEffect(true) {
                // With no attached activity nothing is loaded, the badge is not reset and no sync
                // starts.
                val activity = activity
                if (activity != null) {
                    (activity as MainActivity).hideBackToNotificationsButton()

                    val ds = PushNotificationsDataSource(activity)
                    val fetchedNotifications = ds.get()
                    notifications = fetchedNotifications

                    // The zero is written before the refresh is posted, so the updater can read
                    // the new value when it runs.
                    PreferenceManager.getDefaultSharedPreferences(context)
                        .edit().putInt("news_badge", 0).apply()

                    // Posting to the main looper runs updateBadge on the UI thread after the
                    // current work finishes.
                    Handler(Looper.getMainLooper()).post(object : Runnable{
                        override fun run() {
                            val ctx = context
                            // The fragment's context is tried first; if it is not a
                            // NotificationBadgeUpdater, iOCApplication.currentActivity is used; if
                            // neither is, nothing is refreshed.
                            if (ctx is NotificationBadgeUpdater) {
                                ctx.updateBadge()
                            } else if (iOCApplication.currentActivity is NotificationBadgeUpdater) {
                                val act = iOCApplication.currentActivity
                                (act as NotificationBadgeUpdater).updateBadge()
                            }
                        }
                    })

                    // This try only catches failures in starting the task; errors inside call are
                    // handled there.
                    try {
                        // Returns true only when the whole sync finishes; clean, wipe, a failed
                        // fetch or any other exception return false.
                        TaskRunner().executeAsync(object : Callable<Boolean> {
                            @Throws(Exception::class)
                            override fun call(): Boolean{
                                try {
                                    val ctx = context
                                    // context is read when the task runs, not when it was created.
                                    val utils = WebUtils(ctx)

                                    var serverNotifications: List<PushNotification> = ArrayList()

                                    val jsonResult: BonjourEntity = utils.bonjour()
                                    // isClean is checked before the WIPE status. Both branches
                                    // throw InterruptedException as an early exit that the catch
                                    // below turns into false.
                                    if (jsonResult.data.isClean) {
                                        iOCApplication.clearData(true)
                                        throw InterruptedException()
                                    } else if (jsonResult.status == "WIPE") {
                                        iOCApplication.wipeDevice(true)
                                        throw InterruptedException()
                                    }

                                    // A failed fetch returns false with no log, and the local
                                    // store is left as it was.
                                    try {
                                        serverNotifications = utils.getNotifications(jsonResult.token)
                                    } catch (e: Exception) {
                                        return false
                                    }

                                    // The store is synced before it is reloaded, so the list below
                                    // reflects the server result.
                                    PushNotificationsDataSource(activity).syncNotificationsFromServer(serverNotifications)

                                    // fetch and update notifications after success sync
                                    val fetchedNotifications = PushNotificationsDataSource(activity).get()
                                    // Assigning the state makes the list recompose with the synced
                                    // notifications.
                                    notifications = fetchedNotifications

                                    // The badge is zeroed again after the sync and refreshed the
                                    // same way as before the task started.
                                    PreferenceManager.getDefaultSharedPreferences(context)
                                        .edit().putInt("news_badge", 0).apply()

                                    Handler(Looper.getMainLooper()).post(object : Runnable{
                                        override fun run() {
                                            val ctx = context
                                            if (ctx is NotificationBadgeUpdater) {
                                                ctx.updateBadge()
                                            } else if (iOCApplication.currentActivity is NotificationBadgeUpdater) {
                                                val act = iOCApplication.currentActivity
                                                (act as NotificationBadgeUpdater).updateBadge()
                                            }
                                        }
                                    })

                                } catch (e: InterruptedException) {
                                    // The clean and wipe branches end here without logging.
                                    return false;
                                } catch (e: Exception) {
                                    // Any other failure is logged under the SyncUtils class name.
                                    AppLog.e(SyncUtils::class.java.getName(), e.message)
                                    return false
                                }
                                return true
                            }
                        }, object : TaskRunner.Callback<Boolean> {
                            // The result is ignored; the list and badge were already updated
                            // inside call.
                            override fun onComplete(result: Boolean) {
                            }
                        });
                    } catch (e: Exception) {
                        // Logged under the LoginActivity simple name.
                        AppLog.e(LoginActivity::class.simpleName, "Errore nella sincronizzazione delle notifiche: " + e.message);
                    }

                }

            }

            // Product detail, when present, comes first, then the heading, then either the list or
            // the empty placeholder.
            Column(modifier = Modifier.fillMaxSize()) {
                if (productDetailShown != null) {
                    Column(modifier = Modifier.fillMaxWidth()) {

                        // A new fragment and data source are built on each recomposition of this
                        // block. Only the one captured while the container's init flag is still
                        // false is added; later ones are dropped.
                        val pagerFragment = PagerFragment()
                        val pageViewerDataSource = PageViewerDataSource()
                        // The single product is placed in the shared DataItemsHolder instance, and
                        // start_index 0 points at it.
                        pageViewerDataSource.data = listOf(productDetailShown)

                        val b = Bundle()
                        b.putSerializable("arg_item", productDetailShown)
                        b.putSerializable("fromBarcode", false)
                        b.putInt("start_index", 0)
                        DataItemsHolder.getInstance().setData(pageViewerDataSource)
                        pagerFragment.arguments = b

                        val act = activity
                        // The button stays shown while a product is displayed; entering the screen
                        // again hides it.
                        if (act is MainActivity) {
                            act.showBackToNotificationsButton()
                        }

                        // requireActivity throws if the fragment is detached. The activity's
                        // manager is used, not the fragment's child manager.
                        val fm = requireActivity().supportFragmentManager

                        // A different product changes the key, so FragmentContainer starts with
                        // fresh saved state: a new container id and a new commit.
                        key(productDetailShown) {
                            FragmentContainer(
                                fragmentManager = fm,
                                commit = {
                                    add(it, pagerFragment)
                                }
                            )
                        }
                    }
                }
                Text(
                    text = "Notifiche",
                    modifier = Modifier.padding(16.dp),
                    style = MaterialTheme.typography.h6
                )
                // An empty list, including the one before the first load, shows the placeholder
                // instead.
                if (notifications.isNotEmpty()) {
                    // On tap, an unread item is replaced by id with a copy whose opened is 1,
                    // keeping the list order. The store is updated only when an activity is
                    // attached. Then a link is opened through the URI handler, or a product is
                    // looked up by its code.
                    NotificationsView (notifications, onClick = {n ->
                        if (!n.isOpened) {
                            // Aggiorna la lista delle notifiche
                            notifications = notifications.map { notification ->
                                if (notification.id == n.id) n.copy(opened = 1)
                                else notification
                            }

                            // Imposta la notifica come aperta
                            val activity = activity
                            if (activity != null) {
                                val ds = PushNotificationsDataSource(activity)
                                val notificationUpdate = n

                                ds.setOpened(notificationUpdate)
                            }
                        }

                        if (n.isLink) {
                            // A link flag with a null link does nothing.
                            val link = n.link
                            if (link != null) {
                                uriHandler.openUri(link)
                            }
                        } else if (n.isProduct) {
                            val product = n.product
                            if (product != null) {
                                val productsDataSource = ProductDataSource(activity)
                                // Assigning the state recomposes the screen and shows the pager
                                // for this product.
                                productDetailShown = productsDataSource.getProductByCode(product)
                            }
                        }
                    })
                } else {
                    // Same placeholder as NoNotificationsPreview, except the message is bold here.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = 40.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The text is an icon name passed to FAText, not text shown to the user.
                        FAText(
                            text = "fa-bell-slash",
                            modifier = Modifier.padding(20.dp),
                            type = FontAwesome.Type.LIGHT,
                            fontSize = 80.sp,
                            color = Color.LightGray
                        )
                        Text(
                            "Nessuna notifica disponibile",
                            color = Color.LightGray,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
        }

        return view
    }
}

/**
 * The notifications, newest first as given. A notification not opened yet has a bold title and a
 * closed envelope; an opened one has a normal title and an open envelope.
 */
@Composable
fun NotificationsView(notifications: List<PushNotification>, onClick: (PushNotification) -> Unit) {
    // sent_at holds Unix seconds, like the synchronized column
    val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
    // Rows are composed lazily, only as they scroll into view.
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // No key is given, so rows are identified by their position in the list.
        items(notifications) { notification ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onClick(notification) }
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // A fixed 35dp icon column keeps every title starting at the same x.
                Column(
                    modifier = Modifier.width(35.dp).padding(end = 8.dp, top = 2.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Icon and color both follow isOpened, matching the title weight below.
                    FAText(
                        text = if (notification.isOpened) "fa-envelope-open" else "fa-envelope",
                        fontSize = 20.sp,
                        iconColor = if (notification.isOpened) "#A0A0A0" else "#67BDE8"
                    )
                }
                // weight(1f) gives the text all the width left after the icon column.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = notification.title,
                        fontSize = 15.sp,
                        fontWeight = if (notification.isOpened) FontWeight.Normal else FontWeight.Bold
                    )
                    // A null or empty message adds no line.
                    notification.message?.let {
                        if (it.isNotEmpty()) {
                            Text(text = it, fontSize = 13.sp, modifier = Modifier.padding(top = 2.dp))
                        }
                    }
                    Text(
                        text = dateFormat.format(Date((notification.sentAt * 1000).toLong())),
                        fontSize = 11.sp,
                        color = Color.Gray,
                        modifier = Modifier.padding(top = 4.dp)
                    )
                }
            }
        }
    }
}

/**
 * Hosts a fragment inside Compose. The container id and init flag are saved, so a recreated view
 * keeps the same id. The transaction is committed only once. After that, each update call
 * reattaches the existing fragments to the current container view instead of adding them again.
 */
@Composable
fun FragmentContainer(
    modifier: Modifier = Modifier,
    fragmentManager: FragmentManager,
    commit: FragmentTransaction.(Int) -> Unit
) {
    // generateViewId gives an id unused by other generated views. Saving it lets restored
    // fragments find a container with the id they were added to.
    val containerId = rememberSaveable { mutableStateOf(View.generateViewId()) }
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
                // The commit extension builds a transaction, runs the lambda with the container id
                // and commits it.
                fragmentManager.commit {
                    commit(it.id)
                }
                // Set after committing so later update calls take the reattach branch.
                init.value = true
            } else {
                // Re-attach the existing fragments to the recreated container view
                val onContainerAvailableMethod =
                    FragmentManager::class.java.getDeclaredMethod(
                        "onContainerAvailable",
                        FragmentContainerView::class.java
                    )

                // getDeclaredMethod can return non-public members, and isAccessible lifts the
                // access check before invoke. A missing method throws here.
                onContainerAvailableMethod.isAccessible = true
                onContainerAvailableMethod.invoke(fragmentManager, it)
            }
        }
    )
}

/**
 * Preview of the empty state. It matches the placeholder above except for the heading padding and
 * the non-bold message.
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
                text = "fa-bell-slash",
                modifier = Modifier
                    .padding(20.dp),
                type = FontAwesome.Type.LIGHT,
                fontSize = 80.sp,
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
