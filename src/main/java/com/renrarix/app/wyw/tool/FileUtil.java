/*
 * Builds a timestamped JPEG file under the external storage DCIM/Camera folder, creating the
 * folder if needed. It also stores that path in a static field, so a later caller can read it back
 * through the getter.
 */
package com.renrarix.app.wyw.tool;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtil
{
    /**
     * 得到下一张图片的path
     */
    public static File getNewPicFilePath()
    {
        String dirStr = Environment.getExternalStorageDirectory().getPath()
                + "/DCIM/Camera/";
        File dir = new File(dirStr);
        if (!dir.exists())
        {
            dir.mkdirs();
        }
        // Names have one-second resolution, so two calls within the same second return the same
        // file.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String nowTime = sdf.format(new Date());
        String localTempFileName = nowTime + ".jpg";
        File f = new File(dir, localTempFileName);
        setLastPicFilePath(f.getPath());
        Log.e("getLastPicFilePath", getLastPicFilePath());
        return f;
    }
    
    private static String lastPicFilePath = null;
    
    public static String getLastPicFilePath()
    {
        return lastPicFilePath;
    }
    
    public static void setLastPicFilePath(String lastPicFilePath)
    {
        FileUtil.lastPicFilePath = lastPicFilePath;
    }
}
