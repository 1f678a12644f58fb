/*
 * Shows the site's pages in a WebView, with a slide menu built from the string arrays menu_items,
 * menu_urls and menu_lights; menu_urls is read by the same position as menu_items. onCreate sets
 * up the custom action bar and wires its menu button to the SlideMenu. It then fills the menu list
 * and picks the first page: a notification's "menu" and "url" extras take precedence over the
 * stored static position. After that it checks the session and starts NotificationTask. Other
 * classes reach the private views and state through static accessors that take the activity, so
 * those values are only set once onCreate has run.
 */
package uk.co.velvazo.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import uk.co.velvazo.R;

import unnamed.ApiClient;
import unnamed.BrowserWebViewClient;
import unnamed.MenuAdapter;
import unnamed.MenuItemClickListener;
import unnamed.MenuUtils;
import unnamed.NotificationTask;
import unnamed.SlideMenu;
import unnamed.UserLoginTask;

/**
 * The site's pages in a web view, one page per item of the slide menu. The selected row, the
 * Messages and Files counts and firstRun are static, so they outlive the activity.
 */
public class MainActivity extends ActionBarActivity
{
    /**
     * Index into menuItems of the page being shown. Because it is static, a recreated activity
     * reopens the same page unless an intent's menu extra changes it.
     */
    private static int selectedPosition = 0;
    /**
     * Empty until setMessagesCount supplies a value; it is held as text and never parsed in this
     * class.
     */
    private static String messagesCount = "";
    private static String filesCount = "";
    private static boolean firstRun = false;

    private View actionBarView;
    private SlideMenu slideMenu;
    private ListView menuListView;
    private WebView webView;
    private ProgressBar progressBar;
    /**
     * Null until setProgressDialog stores one; this class never creates or dismisses a dialog
     * itself.
     */
    private ProgressDialog progressDialog;
    /**
     * The lists are fixed-size views over the resource arrays, from Arrays.asList, so code reading
     * them through the accessors cannot add or remove elements.
     */
    private List<String> menuItems, menuUrls, menuLights;
    private int menuItemHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The returned view is the custom action bar, and it holds the menu_button and page_title
        // looked up below.
        actionBarView = MenuUtils.setCustomActionBar(this, R.layout.actionbar_main);

        setContentView(R.layout.activity_main);

        menuItems = Arrays.asList(getResources().getStringArray(R.array.menu_items));
        menuUrls = Arrays.asList(getResources().getStringArray(R.array.menu_urls));
        menuLights = Arrays.asList(getResources().getStringArray(R.array.menu_lights));
        // 48dp converted to pixels and truncated to an int, e.g. 72 at density 1.5 and 96 at
        // density 2.0.
        menuItemHeight = (int) (48 * getResources().getDisplayMetrics().density);

        slideMenu = (SlideMenu) findViewById(R.id.slide_menu);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webView = (WebView) findViewById(R.id.web_view);
        // JavaScript is enabled for the loaded pages, and page navigation is handed to
        // BrowserWebViewClient, which is given this activity.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new BrowserWebViewClient(this, this));

        actionBarView.findViewById(R.id.menu_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                slideMenu.toggle(true);
            }
        });

        // Each row is a one-entry map keyed "item", the key the adapter's from-array binds to
        // R.id.menu_item_title.
        List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
        for (String item : menuItems)
        {
            Map<String, String> row = new HashMap<String, String>();
            row.put("item", item);
            rows.add(row);
        }
        menuListView = (ListView) findViewById(R.id.menu_list);
        menuListView.setAdapter(new MenuAdapter(this, this, rows, R.layout.menu_item, new String[]{"item"}, new int[]{R.id.menu_item_title}));
        menuListView.setOnItemClickListener(new MenuItemClickListener(this, null));

        // A notification names the menu item to select and the address to load.
        String menu = getIntent().getStringExtra("menu");
        String url = getIntent().getStringExtra("url");
        // A menu name that is not in menu_items is ignored and the stored position stands. If
        // titles repeat, indexOf picks the first match.
        if (menu != null && menuItems.contains(menu))
            selectedPosition = menuItems.indexOf(menu);
        // The last item, Logout, stays selected after signing out; it has no page to start on.
        if (selectedPosition >= menuItems.size() - 1)
            selectedPosition = 0;

        ((TextView) actionBarView.findViewById(R.id.page_title)).setText(menuItems.get(selectedPosition));
        // An explicit url is loaded exactly as given, without the base URL or the network check
        // that loadPageFor applies; the title still shows the selected item.
        if (url != null)
            webView.loadUrl(url);
        else
            loadPageFor(this, selectedPosition, webView, MenuUtils.isNetworkAvailable(getApplicationContext()));

        // Runs on every creation, after the first page load has been started.
        runSessionCheck(this);
        new NotificationTask(this).execute();
    }

    private void showDialog(String message)
    {
        MenuUtils.showCentredAlert(this, R.style.AlertDialogStyle, message);
    }

    /** Online, loads the item's page from base_url; offline, alerts instead. */
    private void loadPage(int position, WebView view, boolean online)
    {
        // The caller decides whether the device is online; this method does not check the network
        // itself. position must be a valid index into menuUrls.
        if (online)
            view.loadUrl(ApiClient.getBaseUrl(this) + menuUrls.get(position));
        else
            showDialog(getString(R.string.no_network_alert));
    }

    /** Signs in again once the stored session_timeout has passed; with none stored, at once. */
    private void checkSession()
    {
        // This is the same "preferences" file that ApiClient.getBaseUrl reads base_url from.
        SharedPreferences preferences = getSharedPreferences("preferences", Context.MODE_PRIVATE);
        // The stored value is compared with System.currentTimeMillis, so it is an absolute time in
        // milliseconds, not a duration.
        if (preferences.getLong("session_timeout", 0) < System.currentTimeMillis())
            new UserLoginTask(this).execute();
    }

    /**
     * Builds an ACTION_SEND mail intent. The recipient and cc go in as one-element arrays, a null
     * cc becomes an empty array, and the message/rfc822 type targets e-mail handlers.
     */
    public static Intent createEmailIntentFor(MainActivity instance, Activity activity, String to, String subject, String body, String cc)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        intent.putExtra(Intent.EXTRA_CC, cc != null ? new String[]{cc} : new String[0]);
        intent.setType("message/rfc822");
        return intent;
    }

    /**
     * These static wrappers let classes outside this one call the private loadPage, checkSession
     * and showDialog on a given instance.
     */
    public static void loadPageFor(MainActivity instance, int position, WebView view, boolean online)
    {
        instance.loadPage(position, view, online);
    }

    public static void runSessionCheck(MainActivity instance)
    {
        instance.checkSession();
    }

    public static void showDialogFor(MainActivity instance, String message)
    {
        instance.showDialog(message);
    }

    //<editor-fold desc="Properties">
    public static ProgressBar getProgressBar(MainActivity instance)
    {
        return instance.progressBar;
    }

    public static ProgressDialog getProgressDialog(MainActivity instance)
    {
        return instance.progressDialog;
    }

    /**
     * Lets another class install the dialog it shows, so that a later caller can fetch it through
     * getProgressDialog and dismiss it.
     */
    public static void setProgressDialog(MainActivity instance, ProgressDialog dialog)
    {
        instance.progressDialog = dialog;
    }

    public static int getMenuItemHeight(MainActivity instance)
    {
        return instance.menuItemHeight;
    }

    public static List<String> getMenuItems(MainActivity instance)
    {
        return instance.menuItems;
    }

    public static List<String> getMenuUrls(MainActivity instance)
    {
        return instance.menuUrls;
    }

    public static List<String> getMenuLights(MainActivity instance)
    {
        return instance.menuLights;
    }

    public static View getActionBarView(MainActivity instance)
    {
        return instance.actionBarView;
    }

    public static ListView getMenuListView(MainActivity instance)
    {
        return instance.menuListView;
    }

    public static SlideMenu getSlideMenu(MainActivity instance)
    {
        return instance.slideMenu;
    }

    public static WebView getWebView(MainActivity instance)
    {
        return instance.webView;
    }

    public static int getSelectedPosition()
    {
        return selectedPosition;
    }

    public static void setSelectedPosition(int position)
    {
        // The value is stored unchecked. The next onCreate resets any index at or past the last
        // item to 0; for example, 7 with eight items becomes 0.
        selectedPosition = position;
    }

    public static String getMessagesCount()
    {
        return messagesCount;
    }

    public static void setMessagesCount(String count)
    {
        messagesCount = count;
    }

    public static String getFilesCount()
    {
        return filesCount;
    }

    public static void setFilesCount(String count)
    {
        filesCount = count;
    }

    public static void setFirstRun(boolean value)
    {
        firstRun = value;
    }
    //</editor-fold>
}
