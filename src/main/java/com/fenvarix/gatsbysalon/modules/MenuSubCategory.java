/*
 * Lists the services that `Menu` left in `Menu.al`, with a search box that filters by title as the
 * user types. When `Globals.fromApptorMenu` is false, the row icons are hidden, and tapping a row
 * returns its title as "requested_service" with `RESULT_OK` and closes the screen, so `Menu` can
 * forward it. Otherwise each row can open the service's file or link, share the service as text,
 * or request an appointment. `selectDuration`, `multiOnlineAppt`, `bookOnline` and `requestAppt`
 * offer dialog and login routes for booking a chosen service.
 */
package com.fenvarix.gatsbysalon.modules;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvarix.gatsbysalon.R;
import com.fenvarix.gatsbysalon.Reservation;
import com.fenvarix.gatsbysalon.bookonline.BookOnline;
import com.fenvarix.gatsbysalon.constants.Globals;
import com.fenvarix.gatsbysalon.header.Header;
import com.fenvarix.gatsbysalon.integration.BookLogin;
import com.fenvarix.gatsbysalon.integration.CustomLogin;

import java.util.ArrayList;

public class MenuSubCategory extends Activity {

    Context ctx;
    ListView lv;
    ServiceAdapter adapter;
    EditText mSearch;

    /**
     * `list` is what the adapter shows; `list_backup` is the full set that each search filters
     * from.
     */
    ArrayList<MenuObj> list = new ArrayList<MenuObj>();
    ArrayList<MenuObj> list_backup = new ArrayList<MenuObj>();
    ArrayList<MenuObj> search_list;
    String titleStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_subpage);

        ctx = this;
        // Both fields point at the same static list, and filtering only reassigns `list`, so
        // `Menu.al` itself is never changed here.
        list = Menu.al;
        list_backup = Menu.al;

        // Keeps the keyboard hidden when the screen opens, even though the search box is present.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        titleStr = getIntent().getStringExtra("title");
        ((Header) findViewById(R.id.header)).setActivityAndTitle(this, titleStr);
        mSearch = findViewById(R.id.editSearch);
        lv = findViewById(R.id.listview);
        adapter = new ServiceAdapter(ctx);
        lv.setAdapter(adapter);

        mSearch.addTextChangedListener(textWatcher);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // `position` indexes the current, possibly filtered, `list`, so a tap after
                // searching returns the row the user saw.
                if (!Globals.fromApptorMenu) {
                    Intent i = new Intent();
                    i.putExtra("requested_service", list.get(position).title);
                    i.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    setResult(RESULT_OK, i);
                    finish();

                }


            }
        });

    }

    class ServiceAdapter extends BaseAdapter {

        LayoutInflater li;
        Context c;
        TextView menu;
        TextView desc;
        TextView dols;
        ImageView arrow;
        ImageView shareService;
        ImageView reqAppt;
        RelativeLayout rellayout;
        MenuObj obj;

        public ServiceAdapter(Context c) {
            this.c = c;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            li = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = li.inflate(R.layout.menu_listitem, null);
            // `obj` fills only the text; the click listeners re-read `list.get(position)` when
            // clicked, so they follow whatever `list` is at that moment.
            obj = list.get(position);
            menu = v.findViewById(R.id.menutitle);
            desc = v.findViewById(R.id.mendesc);
            dols = v.findViewById(R.id.dols);
            arrow = v.findViewById(R.id.arrowId);
            shareService = v.findViewById(R.id.shareservice);
            reqAppt = v.findViewById(R.id.addappt);
            rellayout = v.findViewById(R.id.rellayout);

            // In result-picking mode the icons are hidden and a tap on the row is the only action.
            if (!Globals.fromApptorMenu) {
                arrow.setVisibility(View.GONE);
                shareService.setVisibility(View.GONE);
                reqAppt.setVisibility(View.GONE);
            }

            try {

                menu.setText(obj.title);
                desc.setText(obj.desc);
                dols.setText(obj.price);

                // With both strings empty there is nothing to open; otherwise the arrow opens the
                // file URL, or the link when the file is empty (file "" and link set opens the
                // link).
                if (obj.file.length() == 0 && obj.link.length() == 0)
                    arrow.setVisibility(View.GONE);
                else
                    arrow.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            // Prefer the attached file, fall back to the external link
                            MenuObj o = list.get(position);
                            String url = o.file.length() == 0 ? o.link : o.file;
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            startActivity(i);
                        }
                    });

            } catch (ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }

            shareService.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // The shared text carries the title, description and price, then a store URL
                    // followed by the app's package name.
                    String szShareBody = "Check out the " + Globals.SALON_NAME + " service!" + "\n\n"
                            + list.get(position).title + "\n"
                            + list.get(position).desc + "\n"
                            + " Price : " + list.get(position).price +
                            "\n\nYou can download the app at " + Globals.PLAY_STORE_SHARE + ctx.getPackageName();

                    // Amazon devices get the `AMAZON_SHARE` prefix in place of `PLAY_STORE_SHARE`;
                    // the rest of the text is the same.
                    if (isKindleFire()) {
                        szShareBody = "Check out the " + Globals.SALON_NAME + " service!" + "\n\n"
                                + list.get(position).title + "\n"
                                + list.get(position).desc + "\n"
                                + " Price : " + list.get(position).price +
                                "\n\nYou can download the app at " + Globals.AMAZON_SHARE + ctx.getPackageName();
                    }

                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, Globals.SALON_NAME);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, szShareBody);
                    ctx.startActivity(Intent.createChooser(sharingIntent, "Share via"));
                }
            });

            reqAppt.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    // The service title is passed with a "service@" prefix.
                    Globals.appts(ctx, false, "service@" + list.get(position).title);

                }
            });

            return v;
        }

    }

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // A new list is built on each change, so an earlier result list is never altered.
            search_list = new ArrayList<MenuObj>();

            // Matching is a case-insensitive substring test on the title: "cut" (length 3) keeps
            // "haircut" (length 7, contains "cut"). The length check uses the trimmed query, but
            // `contains` uses it untrimmed, so a trailing space must also appear in the title.
            String text = mSearch.getText().toString().toLowerCase();
            int textlength = text.trim().length();
            for (int i = 0; i < list_backup.size(); i++) {
                String menuItem = list_backup.get(i).title.toLowerCase();
                if (textlength <= menuItem.length()) {

                    if (menuItem.contains(text)) {
                        search_list.add(list_backup.get(i));
                    }
                }

            }

            // An empty search shows the full list again
            if (textlength != 0)
                list = search_list;
            else
                list = list_backup;

            // `getCount` and `getView` read `list`, so this redraws from the list chosen above.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * All three choices build the same result, with the index picking the label, so the second
     * item sends "60 min" as "duration_time" along with "requested_service", then the screen
     * closes.
     */
    void selectDuration(final String serviceStr) {
        final String[] durationTimes = new String[]{"30 min", "60 min", "90 min"};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Please select " + titleStr + " duration time");
        builder.setItems(durationTimes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                switch (item) {

                    case 0:
                    case 1:
                    case 2:
                        Intent i = new Intent();
                        i.putExtra("requested_service", serviceStr);
                        i.putExtra("duration_time", durationTimes[item]);
                        i.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                        setResult(RESULT_OK, i);
                        finish();
                        break;

                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * `LOGIN_TYPE` is set to 3 before launching. A stored, non-blank "slc_id" goes straight to
     * `BookOnline`; otherwise `LOGIN_SCREEN_TYPE` 1 opens `BookLogin` and any other value opens
     * `CustomLogin`.
     */
    void bookOnline() {
        Globals.LOGIN_TYPE = 3;
        String slc = Globals.loadPreferences(ctx, "slc_id");
        if (slc.trim().length() > 0) {
            startActivity(new Intent(ctx, BookOnline.class));
        } else {
            if (Globals.LOGIN_SCREEN_TYPE == 1)
                startActivity(new Intent(ctx, BookLogin.class));
            else
                startActivity(new Intent(ctx, CustomLogin.class));
        }
    }

    /**
     * "Book Online" loads the stored "appt_url" in a web view, or falls back to `bookOnline` when
     * none is stored; "Request a new Appt" opens `Reservation` with the service name.
     */
    void multiOnlineAppt(final String serviceStr) {
        CharSequence[] opStr = new CharSequence[]{"Book Online", "Request a new Appt"};

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("Please choose one");
        builder.setItems(opStr, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {

                switch (item) {
                    case 0:
                        String surl = Globals.loadPreferences(ctx, "appt_url");
                        if (surl.length() > 0)
                            Globals.loadUrlInWebView(ctx, "BookOnline", surl);
                        else
                            bookOnline();
                        // Without this break, choosing "Book Online" would also open
                        // `Reservation`.
                        break;
                    case 1:
                        Intent i = new Intent(ctx, Reservation.class);
                        i.putExtra("service_name", serviceStr);
                        startActivity(i);
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Loads the stored "appt_url" in a web view titled "Book Online"; when no URL is stored,
     * nothing happens.
     */
    public void requestAppt(String name) {
        String surl = Globals.loadPreferences(ctx, "appt_url");
        if (surl.length() != 0)
            Globals.loadUrlInWebView(ctx, "Book Online", surl);
    }

    /**
     * Exact, case-sensitive comparison of the device maker with "Amazon".
     */
    public static boolean isKindleFire() {
        return Build.MANUFACTURER.equals("Amazon");
    }
}
