/*
 * Lists the albums, marks the current one, and manages album add, delete, inbox clearing and
 * export. reloadAlbums rebuilds the list with unknown upload counts and starts a background job to
 * fill them, numbering each load. refreshList turns albums, counts and selectedIndex into rows and
 * button states. Adding an album goes through a license gate, then the system tree picker or the
 * built-in FolderPickerActivity. AlbumsResultHandler, with index 0 or 1, handles the results.
 */
package com.telvidex.app;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import app.hint.HintCallback;

import app.media.Album;
import app.media.AlbumSelectionListener;
import app.media.AlbumsClickListener;
import app.media.AlbumsResultHandler;
import app.media.AppUtils;
import app.media.BackgroundJob;
import app.media.AppLogger;
import app.media.ItemClickHandler;
import app.media.PrefsKt;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;



import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import kotlin.collections.CollectionsKt;
import kotlin.concurrent.ThreadsKt;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

public final class AlbumsActivity extends AppCompatActivity {
    public static final int DEFAULT_MODE = 0;

    public ListView listView;
    public Button btnDelete;
    public Button btnClearInbox;
    public Button btnExport;

    /**
     * Both lists are replaced as a whole rather than edited in place, and reloadAlbums sets
     * uploadCounts to the length of albums.
     */
    public List albums = CollectionsKt.emptyList();
    public List uploadCounts = CollectionsKt.emptyList();
    /**
     * selectedIndex is clamped only for the list selection; the clear and export checks read it as
     * is, and an out-of-range value counts as -1.
     */
    public int selectedIndex;
    /** 每次 reloadAlbums 自增，并随后台任务一起传出 */
    public volatile int loadGeneration;

    /**
     * Registering in field initializers happens before the activity starts, as
     * registerForActivityResult requires.
     */
    public final ActivityResultLauncher openTreeLauncher =
            registerForActivityResult(new ActivityResultContracts.OpenDocumentTree(), new AlbumsResultHandler(this, 0));

    public final ActivityResultLauncher folderPickerLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new AlbumsResultHandler(this, 1));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.applyTvDensity(this, true);
        setContentView(R.layout.activity_albums);

        listView = findViewById(R.id.listView);

        btnDelete = findViewById(R.id.btnDelete);

        btnClearInbox = findViewById(R.id.btnClearInbox);

        btnExport = findViewById(R.id.btnExport);

        ((Button) findViewById(R.id.btnAdd)).setOnClickListener(new AlbumsClickListener(this, 0));
        btnDelete.setOnClickListener(new AlbumsClickListener(this, 1));
        btnClearInbox.setOnClickListener(new AlbumsClickListener(this, 2));
        btnExport.setOnClickListener(new AlbumsClickListener(this, 3));

        listView.setOnItemClickListener(new ItemClickHandler(0, this));
        listView.setOnItemSelectedListener(new AlbumSelectionListener(0, this));

        // onResume reloads too, so a first start loads twice, each time under a new generation.
        reloadAlbums();
        AppUtils.showResumeOverlay(
                this,
                AppUtils.isPhone(this)
                        ? "点按　设为当前播放相册\n\n「添加相册」可再建相册"
                        : "↑ ↓　选择相册\n确定键　设为当前播放相册\n\n「添加相册」可再建相册（永久版功能）\n返回键　回上一页",
                PrefsKt.getPrefs(this).getBoolean("albums_hint_shown", false),
                new HintCallback(1, this)
        );
    }

    @Override
    public final void onResume() {
        super.onResume();
        reloadAlbums();
    }

    public final void reloadAlbums() {
        albums = AppUtils.loadAlbums(this);
        // Each count starts at -1, meaning unknown; refreshList shows a count and enables clear
        // and export only for values above 0.
        uploadCounts = new ArrayList(Collections.nCopies(albums.size(), -1));
        refreshList();
        int gen = ++loadGeneration;
        // The job gets the list as it was when this load began; a later reload replaces albums and
        // raises loadGeneration above gen.
        final List snapshot = albums;
        // 在新线程中统计各相册的上传张数
        ThreadsKt.thread(true, false, null, null, -1, new BackgroundJob(snapshot, this, gen, 0));
    }

    public final void refreshList() {
        int activeIndex = AppUtils.getCurrentAlbumIndex(this);
        List displayList;
        if (albums.isEmpty()) {
            // With no albums, a single hint row is shown and the list and all three buttons below
            // are disabled.
            displayList = CollectionsKt.listOf("（还没有相册，请先在首页选择相册文件夹）");
        } else {
            ArrayList labels = new ArrayList(CollectionsKt.collectionSizeOrDefault(albums, 10));
            int i = 0;
            for (Object item : albums) {
                Album album = (Album) item;
                boolean isActive = i == activeIndex;
                StringBuilder sb = new StringBuilder();
                String marker;
                if (isActive) {
                    marker = "▶ ";
                } else {
                    marker = "　";
                }
                sb.append(marker);
                sb.append(album.name);
                String mainTag = "";
                // Only the first album can be tagged as the main album, and only when a stored
                // tree URI or folder path is non-empty.
                if (i == 0) {
                    String treeUri = PrefsKt.getTreeUri(this);
                    String folderPath = PrefsKt.getFolderPath(this);
                    if ((treeUri != null && treeUri.length() != 0) || (folderPath != null && folderPath.length() != 0)) {
                        mainTag = "（主相册）";
                    }
                }
                sb.append(mainTag);
                String label = sb.toString();
                // An index outside uploadCounts reads as -1. With counts [-1, 3], only the second
                // row gets the upload suffix, showing 3.
                int count = ((Number) (i >= 0 && i <= CollectionsKt.getLastIndex(uploadCounts) ? uploadCounts.get(i) : Integer.valueOf(-1))).intValue();
                if (count > 0) {
                    label = label + " · 含手机上传 " + count + " 张";
                }
                labels.add(label);
                i++;
            }
            displayList = labels;
        }
        listView.setAdapter(new ArrayAdapter(this, R.layout.item_album_row, displayList));
        if (!albums.isEmpty()) {
            // For example, a selectedIndex of 5 with 3 albums selects row 2.
            listView.setSelection(RangesKt.coerceIn(selectedIndex, 0, albums.size() - 1));
        }
        listView.setEnabled(!albums.isEmpty());
        btnDelete.setEnabled(!albums.isEmpty());
        btnClearInbox.setEnabled(!albums.isEmpty() && ((Number) (selectedIndex >= 0 && selectedIndex <= CollectionsKt.getLastIndex(uploadCounts) ? uploadCounts.get(selectedIndex) : Integer.valueOf(-1))).intValue() > 0);
        btnExport.setEnabled(!albums.isEmpty() && ((Number) (selectedIndex >= 0 && selectedIndex <= CollectionsKt.getLastIndex(uploadCounts) ? uploadCounts.get(selectedIndex) : Integer.valueOf(-1))).intValue() > 0);
    }

    public final void launchAlbumPicker() {
        // When isLicensedOrTv returns false, a long toast is shown and ActivationActivity opens
        // instead of any picker.
        if (!AppUtils.isLicensedOrTv(this)) {
            Toast.makeText(this, "多相册是永久版功能，请先在「激活」页输入激活码", 1).show();
            startActivity(new Intent(this, ActivationActivity.class));
            return;
        }
        // Manufacturer and brand are lowercased with Locale.US and searched for huawei or honor. A
        // match skips the system picker.
        String lowercase = (Build.MANUFACTURER + " " + Build.BRAND).toLowerCase(Locale.US);
        if (StringsKt.contains(lowercase, "huawei", false) || StringsKt.contains(lowercase, "honor", false)) {
            AppLogger.INSTANCE.logMessage(this, "多相册：华为设备，直接进入内置浏览器");
            folderPickerLauncher.launch(new Intent(this, FolderPickerActivity.class).putExtra("mode", "pick_only"));
            return;
        }
        try {
            openTreeLauncher.launch(null);
        } catch (ActivityNotFoundException e) {
            folderPickerLauncher.launch(new Intent(this, FolderPickerActivity.class).putExtra("mode", "pick_only"));
        } catch (Exception e) {
            folderPickerLauncher.launch(new Intent(this, FolderPickerActivity.class).putExtra("mode", "pick_only"));
        }
    }
}
