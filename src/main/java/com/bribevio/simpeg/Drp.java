/*
 * Shows three tabbed pages in a ViewPager: profile, education and position fragments. The adapter
 * creates the fragment for a position when the pager first needs it. TITLES supplies both the page
 * count and the tab labels, and setupWithViewPager builds one tab per page from those titles. Up
 * returns to Home.
 */
package com.bribevio.simpeg;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.bribevio.simpeg.drp.drp_jabatan;
import com.bribevio.simpeg.drp.drp_pendidikan;
import com.bribevio.simpeg.drp.drp_profile;

/**
 * Hosts the three drp fragments (profile, education, positions) in tabs.
 */
public class Drp extends AppCompatActivity {
    /**
     * The order must match getItem: index 0 is the profile, 1 is education and 2 is positions.
     * Adding a title adds a page, and that page would fall to the default branch.
     */
    private static final String[] TITLES = {"PROFIL", "PENDIDIKAN", "JABATAN"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle("DRP");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drp);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return new drp_profile();
                    case 1:
                        return new drp_pendidikan();
                    // Position 2, and any higher position, gets drp_jabatan.
                    default:
                        return new drp_jabatan();
                }
            }

            @Override
            public int getCount() {
                // The count comes from TITLES, so getPageTitle only receives positions that are
                // inside the array.
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Must come after setAdapter, because the tabs are built from the adapter's count and
        // titles.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(this, Home.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
