/*
 * Lets the user search their phone contacts and send an app invite. Once the view exists,
 * ButterKnife binds the fields, the search text size is set, and checkPermission either requests
 * READ_CONTACTS (Android 6.0 and up) or loads contacts directly. loadContacts reads every phone
 * row into a ContactsAdapter, which the search view's text changes filter. The invite button
 * shares a fixed invite text. checkPermission creates mPermissionHelper, and the permission and
 * activity-result callbacks pass their results to it.
 */
package com.beltavia.localwire.fragments.follow_friends;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltavia.localwire.R;
import com.beltavia.localwire.adapters.ContactsAdapter;
import com.beltavia.localwire.profile.Contacts;
import com.beltavia.localwire.utils.AppUtils;
import com.beltavia.localwire.utils.Logger;

import external.common.android.permissions.PermissionCallback;
import external.common.android.permissions.PermissionHelper;

import java.util.ArrayList;

public class InviteContactsFragment extends Fragment implements android.widget.SearchView.OnQueryTextListener {

    @Bind(R.id.searchView)
    SearchView searchView;
    @Bind(R.id.contactsSerachList)
    ListView contactsSerachList;
    /**
     * Null until contacts load with at least one row; onQueryTextChange checks for this.
     */
    private ContactsAdapter adapter;
    /**
     * Created by checkPermission only when the fragment is attached to an activity.
     */
    PermissionHelper mPermissionHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's layout_ attributes have no container to
        // apply to.
        View view = inflater.inflate(R.layout.fragment_invite_contacts, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // Looks up the platform's own id for the search text field by its resource name, so its
        // text size can be changed.
        int searchPlateId = searchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        AutoCompleteTextView searchPlate = (AutoCompleteTextView) searchView
                .findViewById(searchPlateId);
        // The size is 30 raw pixels, not scaled by screen density or font settings.
        searchPlate.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        searchView.setOnQueryTextListener(this);
        checkPermission();
    }

    /**
     * Does nothing when the fragment has no activity. Below API 23 the permission is granted at
     * install, so contacts load at once. When the user denies it, only a log line is written and
     * the list stays empty.
     */
    private void checkPermission() {
        Logger.log("mPermissionHelper-->", "" + getActivity());
        if (getActivity() != null) {
            mPermissionHelper = new PermissionHelper(getActivity());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mPermissionHelper.requestPermissions(
                        new String[]{getString(R.string.permission_contacts)},
                        new String[]{Manifest.permission.READ_CONTACTS},
                        new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                loadContacts();
                            }

                            @Override
                            public void onDenied() {
                                Logger.log("mPermissionHelper-->", "mPermissionHelper=>1");
                            }
                        });
            } else {
                loadContacts();
            }
        }
    }

    @OnClick(R.id.btn_invite)
    void invite() {
        shareInvite();
    }

    /**
     * Reads every phone-number row, so a contact with two numbers appears twice. The cursor is
     * closed once all rows are read. With no rows no adapter is set, and any exception is printed
     * while the list stays as it was.
     */
    private void loadContacts() {
        try {
            Cursor c = getActivity().getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                    null, null, null);
            if (c != null) {
                ArrayList<Contacts> lstContacts = new ArrayList<Contacts>();
                while (c.moveToNext()) {
                    Contacts contact = new Contacts();
                    contact.setName(c.getString(c
                            .getColumnIndex(ContactsContract.
                                    CommonDataKinds.Phone.DISPLAY_NAME)));
                    contact.setPhoneNumber(c
                            .getString(c
                                    .getColumnIndex(ContactsContract.
                                            CommonDataKinds.Phone.NUMBER)));
                    lstContacts.add(contact);
                }

                c.close();

                if (lstContacts.size() > 0) {
                    adapter = new ContactsAdapter(lstContacts, getActivity());
                    contactsSerachList.setAdapter(adapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppUtils.showToastTopLong(getActivity(), "onActivityResult");
        // Passes the result on so the helper can finish a permission flow that went through
        // another screen.
        mPermissionHelper.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result goes to the helper that asked; one is made (and asks) only if none was.
        if (mPermissionHelper == null) checkPermission();
        mPermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false lets the SearchView do its default submit handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filter the contacts in the adapter according to the query string
        if (adapter != null) {
            // The adapter's Filter does the matching and publishes the result to the list itself.
            adapter.getFilter().filter(newText);
        }

        return false;
    }

    /**
     * First aims the text at a specific messaging app's contact picker by class name. If
     * startActivity throws, for example because that app is not installed, it falls back to the
     * system chooser with the same text, which also serves as the chooser title.
     */
    public void shareInvite() {
        try {

            Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
            // A wildcard text type, so any app that accepts text can receive the share.
            whatsappIntent.setType("text/*");
            whatsappIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "Hey, install AreaNews to know news, happenings, events, and deals in your locality. Try now.\nareanews.example/share");
            whatsappIntent.setClassName("com.whatsapp",
                    "com.whatsapp.ContactPicker");

            startActivity(whatsappIntent);
        } catch (Exception e) {
            Intent generalSharingIntent = new Intent(
                    Intent.ACTION_SEND);
            generalSharingIntent.setType("text/*");
            generalSharingIntent
                    .putExtra(
                            Intent.EXTRA_TEXT,
                            "Hey, install AreaNews to know news, happenings, events, and deals in your locality. Try now.\nareanews.example/share");
            startActivity(Intent.createChooser(
                    generalSharingIntent,
                    "Hey, install AreaNews to know news, happenings, events, and deals in your locality. Try now.\nareanews.example/share"));
        }
    }
}
