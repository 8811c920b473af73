package unnamed;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;

public class EverythingBadgeProvider implements BadgeProvider {
    @Override
    public List getSupportedPackages() {
        return Arrays.asList("me.everything.launcher");
    }

    /**
     * Inserts one row into the launcher's badge provider, keyed by package and activity class
     * name. The count is passed through unchecked.
     */
    @Override
    public void setBadgeCount(Context context, ComponentName componentName, int count) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("package_name", componentName.getPackageName());
        contentValues.put("activity_name", componentName.getClassName());
        contentValues.put("count", count);
        context.getContentResolver().insert(Uri.parse("content://me.everything.badger/apps"), contentValues);
    }
}
