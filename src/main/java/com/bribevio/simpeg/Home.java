/*
 * Dashboard activity shown after login. It reads the signed-in employee's values from the
 * "session" preferences, fills the navigation drawer header, and wires each dashboard button to
 * another screen. Most buttons start an activity directly, and the map button opens a web page in
 * a Custom Tab. The product and dossier buttons first fetch JSON with Volley and hand the raw
 * response to the next activity as the "json" extra. onCreate must run initView before initToolbar
 * and initDrawer, because both use the toolbar and drawer fields it fills. Logout, reachable from
 * the options menu or the drawer, ends the session and returns to Login.
 */
package com.bribevio.simpeg;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

public class Home extends AppCompatActivity {
    /**
     * Full avatar address, built in ProsesNavigasi by joining url_foto and the stored photo name.
     */
    private String url;
    private String nama_avatar;
    private Toolbar mToolbar;
    private DrawerLayout mDrawerLayout;
    private NavigationView mNavigationView;
    private ActionBarDrawerToggle mDrawerToggle;

    public static String STATUS = "";


    private TextView name;
    private TextView nip;
    /**
     * Employee ID from the session, appended to the dossier request URL.
     */
    private String id;
    private String jenis;
    private String url_foto;
    private String satkerID;
    /**
     * Role name from the session; the value "Super Administrator" makes the map button visible
     * whatever satkerID holds.
     */
    private String namajenis;

    private Button peta;


    private Button buttonDKinerja;
    private Button buttonDCuti;
    private Button buttonDAbsensi;
    private Button buttonDPeta;
    private Button buttonDProduk;
    private Button buttonDdosier;
    private Button buttonDrp;
    private Button buttonDrh;


    //URL STRING REQUEST DOSIER
    private String url_dosier = "";

    //VOLLEY
    RequestQueue requestQueue;
    /**
     * Queue for the dossier request; each dossier click replaces it with a new one from
     * Config.newRequestQueue.
     */
    RequestQueue requestQueue1;


    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // The layout must be set before initView, because every findViewById call below looks up
        // views inside it.
        setContentView(R.layout.activity_dashboard);
        // 1. initiate layout


        initView();
        // 2. initiate toolbar
        initToolbar();
        // 3. Call Navigation Drawer Process
        ProsesNavigasi();
        // 4. Call Navigation Drawer State
        initDrawer();

        // Values written at login; a missing key reads as an empty string, so the equals checks
        // below still run.
        SharedPreferences sp = getSharedPreferences("session", Context.MODE_PRIVATE);
        id = sp.getString("PegawaiID", "");
        jenis = sp.getString("KepalaNIP", "");
        namajenis = sp.getString("namaJenis", "");
        satkerID = sp.getString("satkerid", "");

        Log.e("tipe", satkerID);

        peta = (Button) findViewById(R.id.BtnDpeta);


        // The map button is shown for the super administrator role or for satkerID exactly "01",
        // "05" or "0502". Matching is exact, so "0501" hides it. INVISIBLE keeps the button's
        // space in the layout and stops it from receiving clicks.
        if (namajenis.equals("Super Administrator")) {
            peta.setVisibility(View.VISIBLE);
        } else if (satkerID.equals("01")) {
            peta.setVisibility(View.VISIBLE);
        } else if (satkerID.equals("05")) {
            peta.setVisibility(View.VISIBLE);
        } else if (satkerID.equals("0502")) {
            peta.setVisibility(View.VISIBLE);
        } else {
            peta.setVisibility(View.INVISIBLE);
        }

        //DASHBOARD INIT ID
        buttonDKinerja = (Button) findViewById(R.id.BtnDkinerja);
        buttonDCuti = (Button) findViewById(R.id.BtnDcuti);
        buttonDAbsensi = (Button) findViewById(R.id.BtnDabsen);
        // Looks up the same view as peta, so the listener attached below belongs to the button
        // whose visibility was just set.
        buttonDPeta = (Button) findViewById(R.id.BtnDpeta);
        buttonDProduk = (Button) findViewById(R.id.BtnDproduk);
        buttonDdosier = (Button) findViewById(R.id.BtnDdosier);
        buttonDrp = (Button) findViewById(R.id.BtnDrp);
        buttonDrh = (Button) findViewById(R.id.BtnDrh);


        // Plain navigation with no extras; Home is not finished, so Back returns to the dashboard.
        buttonDrp.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent drp = new Intent(Home.this, Drp.class);
                startActivity(drp);
            }
        });

        buttonDrh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent drh = new Intent(Home.this, Drh.class);
                startActivity(drh);
            }
        });


        buttonDKinerja.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent kinerja = new Intent(Home.this, Kinerja.class);
                startActivity(kinerja);
            }
        });

        buttonDCuti.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent cuti = new Intent(Home.this, Cuti.class);
                startActivity(cuti);
            }
        });

        buttonDAbsensi.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent absensi = new Intent(Home.this, Absensi.class);
                startActivity(absensi);
            }
        });

        // Tampilkan Peta SIMPEG
        buttonDPeta.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The address already carries a scheme, so openInCustomTab parses it unchanged.
                openInCustomTab("https://portal.example/devp/siap/statistik/index.php");
            }
        });

        // PRODUK HUKUM
        buttonDProduk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A fresh queue is made on every click and stored in requestQueue, replacing the
                // previous reference.
                requestQueue = Config.newRequestQueue(Home.this);
                final ProgressDialog pd;
                pd = new ProgressDialog(Home.this);
                pd.setMessage("Proses...");
                // The dialog stays up until one of the two listeners below dismisses it, whichever
                // way the call ends.
                pd.show();
                StringRequest arrayreq = new StringRequest(Request.Method.GET, "https://portal.example/api_mobile/index.php/produk/getProduk",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("TAG", response.toString());
                                Log.e("Masuk", "data json berhasil");
                                pd.dismiss();
                                // Produk receives the response body as the "json" extra, with no
                                // parsing done here.
                                Intent produk = new Intent(Home.this, Produk.class);
                                produk.putExtra("json", response.toString());
                                startActivity(produk);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("Volley", "Error");
                                pd.dismiss();
                                // Only a string form exactly equal to the TimeoutError class name
                                // gets the server message; a TimeoutError without a message prints
                                // exactly that. Every other failure, HTTP errors included, is
                                // reported as missing connectivity.
                                if (error.toString().equals("com.android.volley.TimeoutError")) {
                                    Toast.makeText(Home.this, "Koneksi Server Gagal Silakan Coba Lagi!", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(Home.this, "Sorry, No internet connectivity found", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                );
                //TIME OUT 20 SECOND, NO RETRY
                //SET RETRY POLICY
                arrayreq.setRetryPolicy(new DefaultRetryPolicy(
                        20000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                // With a 20000 ms timeout and 0 retries, the request is tried once. If no reply
                // arrives within 20 s, the error listener receives a TimeoutError.
                requestQueue.add(arrayreq);
            }
        });


        // DOSIER

        buttonDdosier.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Built at click time from the id read in onCreate; an empty PegawaiID yields a
                // URL ending in "/get/".
                url_dosier = "https://portal.example/api_mobile/index.php/dosier/get/" + id;
                requestQueue1 = Config.newRequestQueue(Home.this);
                final ProgressDialog pd;
                pd = new ProgressDialog(Home.this);
                pd.setMessage("Proses...");
                pd.show();

                StringRequest arrayreq1 = new StringRequest(Request.Method.GET, url_dosier,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("TAG", response.toString());
                                Log.e("Masuk", "data json berhasil");
                                pd.dismiss();
                                Intent dosier = new Intent(Home.this, Dosier.class);
                                // Same hand-off as the product flow: the raw body goes to Dosier
                                // as the "json" extra.
                                dosier.putExtra("json", response.toString());
                                startActivity(dosier);

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("Volley", "Error");
                                pd.dismiss();
                                if (error.toString().equals("com.android.volley.TimeoutError")) {
                                    Toast.makeText(Home.this, "Koneksi Server Gagal Silakan Coba Lagi!", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(Home.this, "Sorry, No internet connectivity found", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                );
                //TIME OUT 20 SECOND, NO RETRY
                //SET RETRY POLICY
                arrayreq1.setRetryPolicy(new DefaultRetryPolicy(
                        20000,
                        0,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue1.add(arrayreq1);
            }
        });
    }

    private void openInCustomTab(String urlstring) {
        Uri websiteUri;
        if (urlstring.contains("https://") || urlstring.contains("http://")) {
            websiteUri = Uri.parse(urlstring);
        }
        else {
            websiteUri = Uri.parse("http://" + urlstring);
        }

        CustomTabsIntent.Builder customtabintent = new CustomTabsIntent.Builder();
        customtabintent.setToolbarColor(Color.parseColor("#b70309"));
        customtabintent.setShowTitle(true); //to change settings on your custom tabs

        CustomTabsIntent customTabsIntent = customtabintent.build();
        //to set which browsers to open this website on
        if(chromeInstalled()) {
            // Pins the tab to the com.android.chrome package when it is present; otherwise no
            // package is set and the system picks the handler for the URL.
            customTabsIntent.intent.setPackage("com.android.chrome");
        }

        customTabsIntent.launchUrl(this, websiteUri);
    }

    //bool to let us know if chrome is installed or not
    private boolean chromeInstalled(){
        boolean installed = false;
        try
        {
            // getPackageInfo throws when the package is not installed, so reaching the next line
            // means it is present; any exception counts as absent.
            getPackageManager().getPackageInfo("com.android.chrome", 0);
            installed = true;
        }
        catch (Exception e)
        {
            installed = false;
        }

        return installed;
    }


    // Method yang menginisialisasi Layout
    private void initView(){
        // These fields feed initToolbar and initDrawer, so this must run before both.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mNavigationView = (NavigationView) findViewById(R.id.navigation_drawer);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    // Method yang menginisialisasi Toolbar
    private void initToolbar(){
        setSupportActionBar(mToolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar above has run.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    // Method menginisialisasi State Drawer
    private void initDrawer(){
        // The toggle ties the drawer to the toolbar's navigation button; the two strings are its
        // descriptions for the open and close actions.
        mDrawerToggle = new ActionBarDrawerToggle(
                this,
                mDrawerLayout,
                mToolbar,
                R.string.drawer_open,
                R.string.drawer_close
        );
        // Registering the toggle as drawer listener lets it animate its icon while the drawer
        // slides; syncState then matches the icon to the drawer's current open or closed state.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
    }

    // Method yang mengatur Navigasi Menu
    public void ProsesNavigasi(){
        //Get Navigation Menu View
        mNavigationView = (NavigationView) findViewById(R.id.navigation_drawer);

        //Set Navigation Menu Handling
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Every selection returns true, so the item is shown as selected. Ids other than
                // these three do nothing and leave the drawer open.
                int id = menuItem.getItemId();
                switch (id) {
                    case R.id.navigation_item_Profile:
                        Profile();
                        mDrawerLayout.closeDrawers();
                        break;
                    case R.id.navigation_item_About:
                        About();
                        mDrawerLayout.closeDrawers();
                        break;
                    case R.id.navigation_item_Logout:
                        Log();
                        mDrawerLayout.closeDrawers();
                        break;
                }
                return true;
            }
        });

        // Navigation Header Menu
        View header = mNavigationView.getHeaderView(0);
        TextView name = (TextView) header.findViewById(R.id.TxtUsername);
        TextView nip = (TextView) header.findViewById(R.id.Txtnip);
        ImageView avatar =(ImageView)header.findViewById(R.id.img_avatar);

        // Set username and nip
        name.setText(getSharedPreferences("session", Context.MODE_PRIVATE).getString("nama",  "N/A"));
        nip.setText(getSharedPreferences("session", Context.MODE_PRIVATE).getString("idpeg",  "N/A"));

        // With no stored photo name, the URL is just the upload folder.
        nama_avatar = getSharedPreferences("session", Context.MODE_PRIVATE).getString("Foto", "");
        url_foto = "https://portal.example/siap/client/agency/uploads/foto/";
        url = url_foto + nama_avatar;

        // Picasso loads the image in the background, resizes it to 240 by 240 pixels and passes it
        // through CircleTransform before setting it on the avatar view.
        Picasso.with(this).load(url).resize(240, 240).transform(new CircleTransform()).into(avatar);

    }

    // Menampilkan Logout di Toolbar dan Logout Handler
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean val = false;
        // Only the logout item is consumed here; any other item returns false so default handling
        // can run.
        if (item.getItemId() == R.id.navigation_item_Logout) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Logout ? ").setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming ends the session, opens Login and finishes Home so Back does not
                    // return to the dashboard; "Tidak" has no listener and only closes the dialog.
                    SessionManager.endSession(Home.this);
                    startActivity(new Intent(Home.this, Login.class));
                    finish();
                }
            }).setNegativeButton("Tidak", null);
            AlertDialog dialog = builder.create();
            dialog.show();
            val= true;
        }
        return val;
    }

    // LOGOUT HANDLER
    private void Log() {
        // Same confirm-and-logout flow as the options menu, used by the drawer's logout item.
        AlertDialog.Builder builder = new AlertDialog.Builder(Home.this);
        builder.setMessage("Logout ? ").setPositiveButton("Ya", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SessionManager.endSession(Home.this);
                startActivity(new Intent(Home.this, Login.class));
                finish();
            }
        }).setNegativeButton("Tidak", null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    // ABOUT HANDLER
    private void About(){
        Intent abo= new Intent(Home.this, Abouts.class);
        startActivity(abo);
    }

    // PROFILE HANDLER
    private void Profile(){
        Intent pro = new Intent(Home.this, Profile.class);
        startActivity(pro);
    }
}
