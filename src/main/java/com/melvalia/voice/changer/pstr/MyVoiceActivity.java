/*
 * Lists the files in the app's voice folder on external storage in a vertical RecyclerView.
 * initializeData fills myVoiceList with the absolute paths of plain files before the adapter is
 * built, so the adapter receives an already filled list. If the folder is missing or empty, an
 * error dialog appears and its confirm button closes the activity.
 */
package com.melvalia.voice.changer.pstr;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelbenia.voicechangerdemo.adapters.MyVoiceRecyclerAdapter;

import java.io.File;
import java.util.ArrayList;

public class MyVoiceActivity extends AppCompatActivity {

    private ArrayList<String> myVoiceList = new ArrayList<String>();
    RecyclerView myVoiceRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_voice);
        myVoiceRecyclerView = (RecyclerView) findViewById(R.id.myVoiceRecyclerView);
        myVoiceRecyclerView.setHasFixedSize(true);
        myVoiceRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        initializeData();
        MyVoiceRecyclerAdapter recyclerAdapter = new MyVoiceRecyclerAdapter(myVoiceList);
        myVoiceRecyclerView.setAdapter(recyclerAdapter);
    }


    private void initializeData() {
        // Clearing first keeps paths from an earlier call from being listed twice.
        myVoiceList.clear();
        try {

            // The folder is the external storage root plus a folder name taken from resources.
            File f = new File(Environment.getExternalStorageDirectory().toString() + "/" + getResources().getString(R.string.my_voice_folder_name));
            // listFiles returns null when the path is not a readable directory. Reading length
            // then raises the NullPointerException caught below, the same path an empty folder
            // takes through the explicit throw.
            File[] files = f.listFiles();

            if(files.length == 0)
                throw new NullPointerException();

            for (int x = 0; x < files.length; x++) {

                // Subdirectories are skipped, so a folder that holds only directories produces an
                // empty list without showing the dialog.
                if (!files[x].isDirectory())
                    myVoiceList.add(files[x].getAbsolutePath());
            }


        } catch (NullPointerException e) {

            SweetAlertDialog pDialog = new SweetAlertDialog(MyVoiceActivity.this, SweetAlertDialog.ERROR_TYPE);
            pDialog.setTitleText("Oops...");
            pDialog.setConfirmText("OK");
            pDialog.setContentText("My Voices is Empty!");
            // With cancel disabled, pressing confirm is the only way to dismiss the dialog, and
            // doing so finishes the activity.
            pDialog.setCancelable(false);
            pDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sDialog) {


            MyVoiceActivity.this.finish();

                }
            });
            pDialog.show();
        }

    }

}
