/*
 * Lists the app's external Pictures folder, newest first, and shows each file as a decoded bitmap
 * in a grid. A placeholder text replaces the grid while it has no items. The static folder getter
 * lets other code find where that folder is without opening this screen.
 */
package com.ralvevan.magiceffect.UnterGault;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ralvevan.magiceffect.R;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/** My Work: the pictures the editor saved, newest first. */
public class ItaxxMo extends AppCompatActivity {

    /** The My Work folder, where the editor saves its pictures. */
    public static File getMyWorkFolder(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_work);

        File[] files = getMyWorkFolder(this).listFiles();
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are swapped so that larger timestamps sort first. Files modified
                // at 200 and 100 come out in the order 200, 100.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        GridView gvMyWork = findViewById(R.id.gvMyWork);
        // The line saying nothing is saved shows only while the grid is empty.
        gvMyWork.setEmptyView(findViewById(R.id.txtMyWorkEmpty));
        // Layout resource 0 is passed because getView below inflates its own cell, so ArrayAdapter
        // never uses it.
        gvMyWork.setAdapter(new ArrayAdapter<File>(this, 0, files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView cell = (ImageView) convertView;
                // Reuses the recycled cell the grid offers, and inflates only when convertView is
                // null.
                if (cell == null) {
                    cell = (ImageView) LayoutInflater.from(getContext())
                            .inflate(R.layout.my_work_cell, parent, false);
                }
                // Decodes the file at full size on every getView, so scrolling back to a cell
                // reads the file again.
                cell.setImageBitmap(BitmapFactory.decodeFile(getItem(position).getPath()));
                return cell;
            }
        });
    }
}
