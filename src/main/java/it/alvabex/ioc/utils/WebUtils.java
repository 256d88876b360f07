/*
 * Talks to a configured HTTP API through one Apache HttpClient that the constructor builds from
 * the base URLs, endpoint paths and timeout read from BuildValues. bonjour() sends a GET whose
 * query carries device data, the stored user name, an MD5 hash of the stored password, and the ids
 * of push notifications read or opened since the last sync. It parses the JSON reply into a
 * BonjourEntity, saves the agent code and badge count in the default SharedPreferences, and marks
 * local notifications as synchronized. The other calls fetch resources, the app release or push
 * notifications, or post an order as JSON, and each sends the caller's token as a bearer header.
 * getMethod and postMethod are overwritten by every request, and shutdown() aborts only the most
 * recent GET.
 */
package it.alvabex.ioc.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import it.alvabex.ioc.R;
import it.alvabex.ioc.constants.BuildValues;
import it.alvabex.ioc.db.CustomerDataSource;
import it.alvabex.ioc.db.ICMDatabaseHelper;
import it.alvabex.ioc.db.ParametersDataSource;
import it.alvabex.ioc.db.PushNotificationsDataSource;
import it.alvabex.ioc.entities.BonjourDataEntity;
import it.alvabex.ioc.entities.BonjourEntity;
import it.alvabex.ioc.entities.Customer;
import it.alvabex.ioc.entities.Order;
import it.alvabex.ioc.entities.OrderRow;
import it.alvabex.ioc.entities.PushNotification;
import it.alvabex.ioc.managers.PushNotificationManager;
import it.alvabex.ioc.managers.iOCApplication;
import it.alvabex.ioc.notifications.NotificationBadgeUpdater;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.stream.Collectors;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.mail.MessagingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebUtils {
    /**
     * Public resource-type strings; getResourceString appends its type argument to the query as
     * is, without URL-encoding it.
     */
    public final String DB_RESOURCE = "db";
    public final String IMGAGE_RESOURCE = "img";
    public final String DOCUMENT_RESOURCE = "doc";
    public final String VIDEO_RESOURCE = "vid";

    private final String TAG = "WebUtils";

    /**
     * Timeout in seconds, used when API_TIMEOUT does not parse as an integer.
     */
    private int defaultTimeOut = 10;

    private final String DFT_PROTOCOL = "http";
    /**
     * Port registered for https when the API URL names no port.
     */
    private final int DFT_SSL_PORT = 443;

    /**
     * The one client shared by every request of this instance; how it is built depends on the
     * scheme of the API URL.
     */
    private HttpClient httpClient;
    /**
     * Holds the last POST built by loadOrder and is replaced on each call.
     */
    private HttpPost postMethod;
    /**
     * Holds the last GET built by any call; shutdown() aborts whatever it points to when that
     * method runs.
     */
    private HttpGet getMethod;
    private String url;
    private String urlB2B;
    private SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    /**
     * Used only for the date part of the HMAC message in getResourceString(type, fileName); its
     * zone is set to GMT in the constructor, so the day does not depend on the device's time zone.
     */
    private SimpleDateFormat gmtDf = new SimpleDateFormat("yyyyMMdd");
    private Context context;
    private SharedPreferences preference;
    private static final String ENCODING = "UTF-8";

    private String BONJOUR_;
    private String GET_RESOURCES;
    private String GET_APPRELEASE;
    private String LOAD_ORDERS;
    private String GET_PUSH_NOTIFICATIONS;
    private String TIMEOUT;

    private String GET_RESOURCES_CLIENTI;

    /**
     * Throws when API_URL cannot be parsed by java.net.URL, so a bad configuration fails at
     * construction rather than at the first request.
     */
    public WebUtils(Context ctx) throws Exception {
        context = ctx;
        preference = PreferenceManager.getDefaultSharedPreferences(ctx);
        gmtDf.setTimeZone(TimeZone.getTimeZone("GMT"));
        url = BuildValues.get(BuildValues.Key.API_URL);
        urlB2B = BuildValues.get(BuildValues.Key.B2B_URL);

        BONJOUR_ = BuildValues.get(BuildValues.Key.BONJOUR_ENDPOINT);
        GET_RESOURCES = BuildValues.get(BuildValues.Key.GETRESOURCE_ENDPOINT);
        GET_APPRELEASE = BuildValues.get(BuildValues.Key.GETAPPRELEASE_ENDPOINT);
        LOAD_ORDERS = BuildValues.get(BuildValues.Key.LOADORDER_ENDPOINT);
        GET_PUSH_NOTIFICATIONS = BuildValues.get(BuildValues.Key.NOTIFICATIONS_ENDPOINT);
        TIMEOUT = BuildValues.get(BuildValues.Key.API_TIMEOUT);

        // Starts at the 10-second default; any parse failure, including a null or non-numeric
        // API_TIMEOUT, leaves it there.
        int timeOut = defaultTimeOut;

        try {
            timeOut = Integer.parseInt(TIMEOUT);
        } catch (Exception ignored) {

        }

        // Both limits use the same value in milliseconds: an API_TIMEOUT of "30" gives 30000 ms to
        // connect and 30000 ms to wait for data.
        final HttpParams httpParameters1 = new BasicHttpParams();
        // Set the timeout in milliseconds until a connection is established.
        int timeoutConnection = timeOut * 1000;
        HttpConnectionParams.setConnectionTimeout(httpParameters1, timeoutConnection);

        // Set the default socket timeout (SO_TIMEOUT)
        // in milliseconds which is the timeout for waiting for data.
        int timeoutSocket = timeOut * 1000;
        HttpConnectionParams.setSoTimeout(httpParameters1, timeoutSocket);


        // parse url
        URL u = new URL(url);
        String scheme;
        int port;
        if ((scheme = u.getProtocol()).equals("https")) {
            if ((port = u.getPort()) <= 0)
                port = DFT_SSL_PORT;

            // default factory: validates server certificates and host names
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme(scheme, sf, port));
            // The thread-safe connection manager lets the https client serve requests from several
            // threads; the http branch keeps DefaultHttpClient's default connection manager.
            ThreadSafeClientConnManager cm = new ThreadSafeClientConnManager(httpParameters1, schemeRegistry);
            httpClient = new DefaultHttpClient(cm, httpParameters1);
        } else
            httpClient = new DefaultHttpClient(httpParameters1);

    }

    /**
     * Both checks below run before any network access, so a missing base URL or endpoint fails
     * without a request and is logged and rethrown by the catch at the end.
     */
    public BonjourEntity bonjour() throws Exception {
        BonjourEntity entity = new BonjourEntity();

        try {
            if (url == null || url.isEmpty())
                throw new Exception("no url found");

            if (BONJOUR_ == null || BONJOUR_.isEmpty())
                throw new Exception("no bonjour service found");

            String bonjourURL = getBonjourString();

            getMethod = new HttpGet(bonjourURL);

            HttpResponse httpResponse = httpClient.execute(getMethod);

            // On a non-200 reply the body is drained to free the connection, and the reason phrase
            // becomes the status, so the "OK" check below does not pass for it.
            if (httpResponse.getStatusLine().getStatusCode() != 200) {
                consumeContent(httpResponse);
                entity.setStatus(httpResponse.getStatusLine().getReasonPhrase());
            } else {
                InputStream inputStream = httpResponse.getEntity().getContent();

                String data = FileUtils.getResourceContent(inputStream);
                AppLog.d(TAG, data);
                // parse returns null for a malformed body or one with no "status", which is turned
                // into an exception here.
                entity = parse(data);

                if (entity == null) {
                    throw new Exception("No entity found. Contact your administrator");
                }
            }

            // Only a parsed reply whose status is "OK" updates the badge and the sync flags; the
            // badge count is the number of notification ids, 0 when the reply has none.
            if(entity.getStatus().equals("OK")) {
                Long[] notifications = entity.getData().getNotifications();
                int notificationsLength = notifications != null ? notifications.length : 0;
                preference.edit().putInt("news_badge", notificationsLength).apply();
                // The badge refresh is posted to the main looper because it touches the UI. The
                // context passed to the constructor is tried first, then the application's current
                // activity.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (context instanceof NotificationBadgeUpdater) {
                        ((NotificationBadgeUpdater) context).updateBadge();
                    } else if (iOCApplication.currentActivity instanceof NotificationBadgeUpdater) {
                        ((NotificationBadgeUpdater) iOCApplication.currentActivity).updateBadge();
                    }
                });

                PushNotificationsDataSource dataSource = new PushNotificationsDataSource(context);

                // getBonjourString already put the unsynchronized read and opened ids into this
                // request's query, so once the server answers "OK" every local notification is
                // flagged as synchronized.
                dataSource.setAllSynchronized();
            }

        } catch (Exception e) {
            // Messageless exceptions are logged by class name so the log line is never null, and
            // the exception is rethrown unchanged.
            AppLog.e(TAG, e.getMessage() == null ? e.getClass().getName() : e.getMessage());
            throw e;
        }

        return entity;
    }

    /**
     * "status" is the one required key: without it getString throws and the method returns null.
     * Every other field is set only when present. When "userCode" is present it is also saved
     * under the agent code preference key.
     */
    protected BonjourEntity parse(String data) {
        try {
            JSONObject jsonResponse = new JSONObject(data);

            BonjourEntity t = new BonjourEntity();
            t.setStatus(jsonResponse.getString("status"));

            if (jsonResponse.has("token"))
                t.setToken(jsonResponse.getString("token"));

            if (jsonResponse.has("key"))
                t.setKey(jsonResponse.getString("key"));

            if (jsonResponse.has("message"))
                t.setMessage(jsonResponse.getString("message"));

            if (jsonResponse.has("data")) {
                JSONObject jsonObject = jsonResponse.getJSONObject("data");

                BonjourDataEntity d = new BonjourDataEntity();
                if (jsonObject.has("now"))
                    d.setTimeStamp(jsonObject.getLong("now"));

                if (jsonObject.has("clean"))
                    d.setClean(jsonObject.getBoolean("clean"));

                if (jsonObject.has("userCode")) {
                    String usrCode = jsonObject.getString("userCode");
                    d.setUserCode(usrCode);
                    SharedPreferences.Editor prefsEditor = preference.edit();
                    prefsEditor.putString(context.getString(R.string.agent_code_key), usrCode);
                    prefsEditor.apply();
                }

                if (jsonObject.has("appVersion"))
                    d.setAppVersion(jsonObject.getString("appVersion"));

                if (jsonObject.has("lastDbTimestamp"))
                    d.setLastDbTimeStamp(jsonObject.getString("lastDbTimestamp"));

                if (jsonObject.has("lastDbName"))
                    d.setLastDbName(jsonObject.getString("lastDbName"));

                if (jsonObject.has("appReleaseInfoTimestamp"))
                    d.setAppReleaseInfoTimeStamp(jsonObject.getString("appReleaseInfoTimestamp"));

                if (jsonObject.has("subUser"))
                    d.setSubUser(jsonObject.getString("subUser"));

                if (jsonObject.has("userRole"))
                    d.setUserRole(jsonObject.getString("userRole"));

                if (jsonObject.has("subUsersList"))
                    d.setSubUserList(jsonObject.getString("subUsersList"));

                if (jsonObject.has("actions"))
                    d.setActions(jsonObject.getString("actions"));

                if (jsonObject.has("clientCode"))
                    d.setClientCode(jsonObject.getString("clientCode"));

                if (jsonObject.has("clientType"))
                    d.setClientType(jsonObject.getString("clientType"));

                if (jsonObject.has("warehouseLastDbTimestamp"))
                    d.setWarehouseLastDbTimestamp(jsonObject.getString("warehouseLastDbTimestamp"));

                if (jsonObject.has("warehouseLastDbName"))
                    d.setWarehouseLastDbName(jsonObject.getString("warehouseLastDbName"));

                // Each entry must be numeric; a single bad entry makes getLong throw, and the
                // whole parse returns null.
                if(jsonObject.has("notifications")) {
                    JSONArray notifications = jsonObject.getJSONArray("notifications");
                    Long[] notifs = new Long[notifications.length()];
                    for (int i = 0; i < notifications.length(); i++)
                        notifs[i] = notifications.getLong(i);

                    d.setNotifications(notifs);
                }

                t.setData(d);
            }
            return t;
        } catch (JSONException e) {
            AppLog.e(TAG, e.getMessage() == null ? e.getClass().getName() : e.getMessage());
            return null;
        }
    }

    /**
     * The token travels only in the Authorization header, not in the URL. The returned entity is
     * still unread, so the caller must consume its content to release the connection.
     */
    public HttpEntity getResources(String token, String type, String fileName) throws Exception {

        String resourceString = getResourceString(token, type, fileName);

        getMethod = new HttpGet(resourceString);
        getMethod.setHeader("Authorization", "Bearer " + token);

        HttpResponse httpResponse = httpClient.execute(getMethod);

        if (httpResponse.getStatusLine().getStatusCode() != 200) {
            consumeContent(httpResponse);
            throw new Exception(httpResponse.getStatusLine().getReasonPhrase());
        }

        return httpResponse.getEntity();
    }

    /**
     * Returns an empty list when the reply has no "notifications" array. Each item must have a
     * numeric "id"; the other fields default to "" or 0 when absent, and the last constructor
     * argument is always 0.0.
     */
    public List<PushNotification> getNotifications(String token) throws Exception {
        List<PushNotification> pushNotifications = new ArrayList<>();

        String notificationsURL = getPushNotificationsUrl();

        getMethod = new HttpGet(notificationsURL);

        getMethod.setHeader("Authorization", "Bearer " + token);

        HttpResponse httpResponse = httpClient.execute(getMethod);

        if (httpResponse.getStatusLine().getStatusCode() != 200) {
            consumeContent(httpResponse);
            throw new Exception(httpResponse.getStatusLine().getReasonPhrase());
        }

        InputStream inputStream = httpResponse.getEntity().getContent();

        String data = FileUtils.getResourceContent(inputStream);
        AppLog.d(TAG, data);

        try {
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("notifications")) {
                JSONArray jsonNotifications = jsonObject.getJSONArray("notifications");
                JSONObject jsonNotificationItem;
                // A missing or non-numeric "id" on any item aborts the whole list; the error is
                // logged and rethrown by the catch below.
                for (int i = 0; i < jsonNotifications.length(); i++) {
                    jsonNotificationItem = jsonNotifications.getJSONObject(i);
                    PushNotification pushNotification = new PushNotification(
                            jsonNotificationItem.getLong("id"),
                            jsonNotificationItem.has("title") ? jsonNotificationItem.getString("title") : "",
                            jsonNotificationItem.has("message") ? jsonNotificationItem.getString("message") : "",
                            jsonNotificationItem.has("image_url") ? jsonNotificationItem.getString("image_url") : "",
                            jsonNotificationItem.has("product") ? jsonNotificationItem.getString("product") : "",
                            jsonNotificationItem.has("link") ? jsonNotificationItem.getString("link") : "",
                            jsonNotificationItem.has("read") ? jsonNotificationItem.getInt("read") : 0,
                            jsonNotificationItem.has("opened") ? jsonNotificationItem.getInt("opened") : 0,
                            jsonNotificationItem.has("sent_at") ? jsonNotificationItem.getDouble("sent_at") : 0L,
                            0.0

                    );
                    pushNotifications.add(pushNotification);
                }
            }
        } catch (Exception e) {
            AppLog.e(TAG, e.getMessage() == null ? e.getClass().getName() : e.getMessage());
            throw e;
        }

        return pushNotifications;
    }

    /**
     * Same pattern as getResources: bearer header, drained body and an exception carrying the
     * reason phrase on non-200, and an unread entity on success.
     */
    public HttpEntity getAppRelease(String token) throws Exception {

        String v = getAppReleaseString();

        getMethod = new HttpGet(v);
        getMethod.setHeader("Authorization", "Bearer " + token);

        HttpResponse httpResponse = httpClient.execute(getMethod);

        if (httpResponse.getStatusLine().getStatusCode() != 200) {
            consumeContent(httpResponse);
            throw new Exception(httpResponse.getStatusLine().getReasonPhrase());
        }

        return httpResponse.getEntity();
    }

    /**
     * Sends a form-encoded POST in UTF-8 with two fields: the action string and the order
     * serialized by getJSonOrder. Any non-200 status raises the same generic message, and a 200
     * returns the raw response body as text.
     */
    public String loadOrder(String token, String action, Order order) throws Exception {
        String s = getLoadOrderUrlString();
        String ord = getJSonOrder(order);

        AppLog.d(TAG, "url=" + s);
        AppLog.d(TAG, "action=" + action);
        AppLog.d(TAG, "json=" + ord);


        postMethod = new HttpPost(s);

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("action", action));
        params.add(new BasicNameValuePair("ordine", ord));

        UrlEncodedFormEntity ent = new UrlEncodedFormEntity(params, ENCODING);
        postMethod.setEntity(ent);
        postMethod.setHeader("Authorization", "Bearer " + token);

        HttpResponse resp = httpClient.execute(postMethod);

        if (resp.getStatusLine().getStatusCode() != 200) {
            consumeContent(resp);
            throw new Exception("Error during send order");
        }

        InputStream is = resp.getEntity().getContent();
        String out = FileUtils.getResourceContent(is);
        AppLog.d(TAG, out);
        return out;

    }

    /**
     * The token argument is not used in the URL. fileName is first backslash-escaped and then
     * URL-encoded, so a "b becomes a+%5C%22b, while type is appended as given.
     */
    public String getResourceString(String token, String type, String fileName) {

        StringBuffer buffer = new StringBuffer();
        buffer.append(url);
        buffer.append("/");
        buffer.append(GET_RESOURCES);
        buffer.append("?");
        buffer.append("type=");
        buffer.append(type);
        buffer.append("&");
        buffer.append("file=");
        try {
            buffer.append(URLEncoder.encode(escapeCharacter(fileName), ENCODING));
        } catch (UnsupportedEncodingException e) {
            buffer.append(escapeCharacter(fileName));
        }
        return buffer.toString();
    }

    /**
     * Builds a URL that carries its own signature instead of a header. The HMAC message is user
     * name, GMT day as yyyyMMdd, and file name joined by dashes, so the signature changes each GMT
     * day. For user agent1 and file cat.pdf it is "agent1-<day>-cat.pdf".
     */
    public String getResourceString(String type, String fileName) {


        String userName = preference.getString(context.getString(R.string.user_key), "");

        // Throws before any hashing when no user name is stored, since both the message and the
        // user parameter depend on it.
        if (userName.isEmpty()) {
            throw new IllegalArgumentException("no user account specified");
        }

        String key = "HMAC_KEY_PLACEHOLDER";
        String value = userName + "-" + gmtDf.format(new Date(System.currentTimeMillis())) + "-" + fileName;
        String token = CryptoUtils.generateHashWithHmac(value, key);

        StringBuffer buffer = new StringBuffer();
        buffer.append(url);
        buffer.append("/");
        buffer.append(GET_RESOURCES);
        buffer.append("?");
        buffer.append("token=");

        // The token is escaped and URL-encoded like fileName, but the user name and type below are
        // appended as stored.
        try {
            buffer.append(URLEncoder.encode(escapeCharacter(token), ENCODING));
        } catch (UnsupportedEncodingException e) {
            buffer.append(escapeCharacter(token));
        }

        buffer.append("&");
        buffer.append("user=");
        buffer.append(userName);
        buffer.append("&");
        buffer.append("type=");
        buffer.append(type);
        buffer.append("&");
        buffer.append("file=");
        try {
            buffer.append(URLEncoder.encode(escapeCharacter(fileName), ENCODING));
        } catch (UnsupportedEncodingException e) {
            buffer.append(escapeCharacter(fileName));
        }
        return buffer.toString();
    }

    /**
     * Reads out the body of a response that is not used, so that its connection is released.
     */
    private void consumeContent(HttpResponse response) throws IOException {
        // Some responses carry no entity, so the null check keeps this from failing on them.
        if (response.getEntity() != null)
            response.getEntity().consumeContent();
    }

    private String getAppReleaseString() {

        StringBuffer buffer = new StringBuffer();
        buffer.append(url);
        buffer.append("/");
        buffer.append(GET_APPRELEASE);
        buffer.append("?");
        // The app parameter is fixed at 2, the same value getBonjourString sends.
        buffer.append("app=2");

        return buffer.toString();
    }

    /**
     * Parameters are appended in a fixed order; each one after the first starts with '&'. Empty
     * device UID, system version and app version are replaced by "no_oudid", "no_sys_version" and
     * "no_app_version" so that no value is left blank.
     */
    private String getBonjourString() throws InvalidKeyException, IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException, NoSuchPaddingException, MessagingException, IOException {
        StringBuffer buffer = new StringBuffer();
        buffer.append(url);
        buffer.append("/");
        buffer.append(BONJOUR_);
        buffer.append("?");
        buffer.append("oudid=");
        String deviceUID = OSUtils.getDeviceUID(context);
        buffer.append(deviceUID.isEmpty() ? "no_oudid" : deviceUID);
        buffer.append("&app=2");
        buffer.append("&user=");
        String username = preference.getString(context.getString(R.string.user_key), "");
        // The name is lower-cased and trimmed for the emptiness check, then sent upper-cased: "
        // abc " becomes "ABC".
        username = username.toLowerCase();
        username = username.trim();

        // A missing user name or password throws IllegalArgumentException here, before any request
        // is sent.
        if (username.isEmpty()) {
            throw new IllegalArgumentException("no user account specified");
        }

        buffer.append(username.toUpperCase());

        buffer.append("&pwd=");
        String password = preference.getString(context.getString(R.string.password_key), "");

        if (password.isEmpty()) {
            throw new IllegalArgumentException("no user password specified");
        }

        // Only the trimmed password's MD5 hex digest is put in the URL, never the password itself.
        password = password.trim();
        String md5Pwd = md5(password);
        buffer.append(md5Pwd);


        buffer.append("&system_name=");
        try {
            buffer.append(URLEncoder.encode(OSUtils.getSystemName(context), ENCODING));
        } catch (UnsupportedEncodingException e) {
            buffer.append("unencodable");
        }


        buffer.append("&system_version=");
        String systemVersion = OSUtils.getSystemVersion();
        buffer.append(systemVersion.isEmpty() ? "no_sys_version" : systemVersion);


        buffer.append("&model=");
        try {
            buffer.append(URLEncoder.encode(OSUtils.getDeviceModel(), ENCODING));
        } catch (UnsupportedEncodingException e) {
            buffer.append("unencodable");
        }

        // If the package lookup fails, the whole app_version parameter is left out and the error
        // is only logged.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            buffer.append("&");
            buffer.append("app_version=");
            buffer.append(packageInfo.versionName.isEmpty() ? "no_app_version" : packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.e(TAG, e.getMessage());
        }

        buffer.append("&lastdb_version=");
        buffer.append(ICMDatabaseHelper.getInstance(context).getLastDbTimeStamp());

        buffer.append("&push_device_token=");
        buffer.append(PushNotificationManager.retrieveDeviceToken(context));

        buffer.append("&push_status=");
        buffer.append(PushNotificationManager.retrieveNotificationStatus(context));

        // sub_user is sent only for a stored, non-empty value other than "none".
        String subUser = preference.getString(context.getString(R.string.subagent_code_key), null);
        if(subUser != null && !subUser.isEmpty() && !subUser.equals("none")) {
            buffer.append("&sub_user=");
            buffer.append(subUser);
        }

        PushNotificationsDataSource dataSource = new PushNotificationsDataSource(context);

        List<PushNotification> pushNotifications = dataSource.getNotSynchronized();

        // Splits the unsynchronized notifications into two lists. Read but not opened goes to
        // push_read, and any opened one goes to push_opened whether read or not. Ids 5 (read), 7
        // (read and opened) and 9 (opened) give push_read=5 and push_opened=7,9. Notifications
        // that are neither read nor opened are not sent.
        String pushRead = pushNotifications.stream().
                filter(pushNotification -> pushNotification.isRead() && !pushNotification.isOpened())
                .map(pushNotification -> String.valueOf(pushNotification.getId()))
                .collect(Collectors.joining(","));
        String pushOpened = pushNotifications.stream()
                .filter(PushNotification::isOpened)
                .map(pushNotification -> String.valueOf(pushNotification.getId()))
                .collect(Collectors.joining(","));

        // With nothing to report, both parameters are still sent with empty values.
        buffer.append("&push_read=").append(pushRead);
        buffer.append("&push_opened=").append(pushOpened);

        return buffer.toString();
    }

    private String getLoadOrderUrlString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(url);
        buffer.append("/");
        buffer.append(LOAD_ORDERS);

        return buffer.toString();
    }

    private String getPushNotificationsUrl() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(url);
        buffer.append("/");
        buffer.append(GET_PUSH_NOTIFICATIONS);

        return buffer.toString();
    }

    /**
     * For customer type "D", "cliente" is the head-office code of the destination looked up
     * locally, and "destinatario" is always the order's own customer code. Free-text fields are
     * backslash-escaped, then URL-encoded, inside the JSON string.
     */
    private String getJSonOrder(Order ord) throws JSONException {


        JSONObject json = new JSONObject();
        json.put("dataCreazioneOrdine", ord.getOpenDate());
        json.put("username", preference.getString(context.getString(R.string.user_key), ""));
        json.put("agente", ord.getAgent());

        if (ord.getCustomerType().equals("D")) {
            Customer destination = CustomerDataSource.getInstance(context).getCustomerByCode(ord.getCustomerCode());
            json.put("cliente", destination.getHqCode());
        } else {
            json.put("cliente", ord.getCustomerCode());
        }

        json.put("destinatario", ord.getCustomerCode());
        try {
            // This catch takes any exception, not only an unsupported encoding, and falls back to
            // the escaped but unencoded comment.
            json.put("commento", URLEncoder.encode(escapeCharacter(ord.getComment()), ENCODING));
        } catch (Exception e) {
            json.put("commento", escapeCharacter(ord.getComment()));
        }
        json.put("numeroOrdine", ord.getId());
        try {
            json.put("ragione", URLEncoder.encode(escapeCharacter(ord.getCustomerCompany()), ENCODING));
        } catch (UnsupportedEncodingException e) {
            json.put("ragione", escapeCharacter(ord.getCustomerCompany()));
        }
        json.put("tipoPagamento", ord.getCustomerPayment().getCode());
        json.put("scontoPagamento", ord.getCustomerPayment().getDiscount());
        json.put("tipoDocumento", "A");

        // The "S" flags are added only when the preference is true, and its default comes from
        // DefaultsUtils; when false, the key is left out instead of being sent as "N".
        if (preference.getBoolean(context.getString(R.string.do_not_recalc_orders_rows_key), DefaultsUtils.getPreferencesDefault(context, R.string.no_recalc_default))) {
            json.put("noRecalc", "S");
        }

        if(preference.getBoolean(context.getString(R.string.do_not_block_order_on_B2B_key), DefaultsUtils.getPreferencesDefault(context, R.string.no_block_B2B_default))) {
            json.put("noPark", "S");
        }

        json.put("tipoOrdine", "A");

        if (ord.getRows() != null) {
            // Row types are mapped through the JSON stored in the MOVEMENT_TYPE parameter. A type
            // with no entry falls back to "S", so "S" must have an entry or getString throws.
            JSONObject movementTypes = new JSONObject(ParametersDataSource.getInstance(context).getValue("MOVEMENT_TYPE"));

            JSONArray array = new JSONArray();
            for (int i = 0; i < ord.getRows().size(); i++) {
                OrderRow row = ord.getRows().get(i);

                String rowType = row.getRowType();
                if (!movementTypes.has(rowType))
                    rowType = "S";

                JSONObject jsonRow = new JSONObject();
                jsonRow.put("codiceProd", row.getProduct());
                jsonRow.put("descrizioneProd", row.getProductName());
                jsonRow.put("unitaMisura", row.getUm());
                jsonRow.put("listino", row.getPricelistCode());
                jsonRow.put("qta", row.getQuantity());
                jsonRow.put("colli", row.getCartons());
                jsonRow.put("row", row.getRow());
                // numeroRiga is the 1-based position in the list, separate from the row's own
                // "row" value.
                jsonRow.put("numeroRiga", i + 1);
                jsonRow.put("prezzoLordo", row.getGrossUnitPrice());
                jsonRow.put("prezzoNetto", row.getReducedUnitPrice());
                // Negative or zero discounts are sent as 0, so -5 becomes 0 and 12.5 stays 12.5;
                // null discount flags become empty strings.
                jsonRow.put("sconto1", row.getDiscount1() > 0 ? row.getDiscount1() : 0);
                jsonRow.put("sconto2", row.getDiscount2() > 0 ? row.getDiscount2() : 0);
                jsonRow.put("sconto3", row.getDiscount3() > 0 ? row.getDiscount3() : 0);
                jsonRow.put("sconto4", row.getDiscount4() > 0 ? row.getDiscount4() : 0);
                jsonRow.put("sconto5", row.getDiscount5() > 0 ? row.getDiscount5() : 0);
                jsonRow.put("sconto6", row.getDiscount6() > 0 ? row.getDiscount6() : 0);
                jsonRow.put("sconto7", row.getDiscount7() > 0 ? row.getDiscount7() : 0);
                jsonRow.put("flagSconto1", row.getDiscountType1() == null ? "" : row.getDiscountType1());
                jsonRow.put("flagSconto2", row.getDiscountType2() == null ? "" : row.getDiscountType2());
                jsonRow.put("flagSconto3", row.getDiscountType3() == null ? "" : row.getDiscountType3());
                jsonRow.put("flagSconto4", row.getDiscountType4() == null ? "" : row.getDiscountType4());
                jsonRow.put("flagSconto5", row.getDiscountType5() == null ? "" : row.getDiscountType5());
                jsonRow.put("flagSconto6", row.getDiscountType6() == null ? "" : row.getDiscountType6());
                jsonRow.put("flagSconto7", row.getDiscountType7() == null ? "" : row.getDiscountType7());
                jsonRow.put("tipoMovimento", movementTypes.getString(rowType));
                array.put(jsonRow);
            }
            json.put("rows", array);
        }

        // Type "L" marks a locally created customer: its record is loaded by id and its master
        // data is added so that the server can create it. Every other type sends nuovoCliente "N".
        if (ord.getCustomerType().equals("L")) {
            Customer customer = CustomerDataSource.getInstance(context).getLocalCustomerById(ord.getCustomer());
            json.put("nuovoCliente", "S");

            if (customer.getCompany2() != null && !customer.getCompany2().isEmpty()) {
                try {
                    json.put("ragione2", URLEncoder.encode(escapeCharacter(customer.getCompany2()), ENCODING));
                } catch (UnsupportedEncodingException e) {
                    json.put("ragione2", escapeCharacter(customer.getCompany2()));
                }
            }

            try {
                json.put("indirizzo", URLEncoder.encode(escapeCharacter(customer.getAddress()), ENCODING));
            } catch (Exception e) {
                json.put("indirizzo", escapeCharacter(customer.getAddress()));
            }

            try {
                json.put("citta", URLEncoder.encode(escapeCharacter(customer.getCity()), ENCODING));
            } catch (Exception e) {
                json.put("citta", escapeCharacter(customer.getCity()));
            }

            json.put("cap", customer.getZipCode());
            json.put("provincia", customer.getState());
            json.put("codiceFiscale", customer.getCf());
            json.put("partitaIva", customer.getVat());
            json.put("telefono", customer.getPhone());
            json.put("email", customer.getEmail());
            json.put("ciso", customer.getIsoCode());
            json.put("iban", customer.getIban());
            json.put("ggChiusura", customer.getClosureDay());
            json.put("template", customer.getTemplate());
        } else {
            json.put("nuovoCliente", "N");
        }


        return json.toString();
    }

    /**
     * Prefixes each double quote and backslash with a backslash, so a\b"c becomes a\\b\"c. Null
     * and empty strings are returned as they are.
     */
    private String escapeCharacter(String str) {
        if (str == null || str.isEmpty())
            return str;

        StringBuilder d = new StringBuilder();
        char c = 0;
        for (int i = 0; i < str.length(); i++) {
            if ((c = str.charAt(i)) == '"' || c == '\\')
                d.append('\\').append(c);
            else
                d.append(c);
        }

        return d.toString();
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the string's bytes in the platform default
     * charset, or null if MD5 is unavailable.
     */
    private String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String, two digits per byte
            StringBuffer hexString = new StringBuffer();
            // OR-ing with 0x100 forces three hex digits, and substring(1, 3) keeps the last two,
            // so byte 0x0a gives "10a" and then "0a" instead of "a".
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(Integer.toHexString(0xFF & messageDigest[i] | 0x100).substring(1, 3));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            AppLog.e(TAG, e.getMessage() == null ? e.getClass().getName() : e.getMessage());
        }
        return null;
    }

    /**
     * Aborts the last GET on a separate thread so the caller does not block. It does nothing
     * before any GET was made and never aborts the POST from loadOrder.
     */
    public void shutdown() {
        if (getMethod != null) {
            Thread th = new Thread(new Runnable() {

                @Override
                public void run() {
                    getMethod.abort();
                }
            });
            th.start();
        }
    }

}
