/*
 * Lets the user browse with FolderFragment, starting from the saved default directory, and on done
 * stores whatever folder currentDirectory then holds as the new default. currentDirectory is set
 * before the fragment is added, so the fragment starts from it and writes each move back into it.
 */
package apk.sharit.anyshare.fileshare.transfer.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import apk.sharit.anyshare.fileshare.transfer.R;
import apk.sharit.anyshare.fileshare.transfer.ShareNowApplication;
import apk.sharit.anyshare.fileshare.transfer.fragments.FolderFragment;
import apk.sharit.anyshare.fileshare.transfer.fmanager.view.TypefaceApplier;

import com.app.share.activity.BaseActivity;

/**
 * Picks the folder the send screen's Files tab opens at: browse to it and tap done.
 */
public class ChangeStorage extends BaseActivity {
    /** The folder shown; FolderFragment updates it on each move. */
    public String currentDirectory;
    /**
     * Applied to the window's decor view in onCreate and handed out through getFontApplier for
     * views built later.
     */
    private TypefaceApplier fontApplier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_storage);
        setSupportActionBar(findViewById(R.id.toolbar));
        fontApplier = new TypefaceApplier(getApplicationContext(), "Roboto_Light.ttf").applyTo(getWindow().getDecorView());
        currentDirectory = ((ShareNowApplication) getApplication()).getSettings().getDefaultDirectory().getAbsolutePath();
        // On recreation the fragment manager restores the fragment itself, so adding it only on a
        // fresh start avoids a second copy in the container.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new FolderFragment()).commit();
    }

    public TypefaceApplier getFontApplier() {
        return fontApplier;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cml_change_password, menu);
        // Reuses the PIN screen's menu with its next item retitled as done; that item's id is the
        // one onOptionsItemSelected saves on.
        menu.findItem(R.id.menu_next).setTitle(getString(R.string.done));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_next) {
            ((ShareNowApplication) getApplication()).getSettings().setDefaultDirectory(currentDirectory);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
