/*
 * Downloads one URL to a file on a background thread and, on success, posts a caller-supplied
 * event object on an Otto bus. A static flag shared by all instances makes any task started while
 * it is set return without downloading. doInBackground returns 1 when skipped, -1 on any exception
 * and 0 after the whole body is written. onPostExecute runs on the UI thread, clears the flag for
 * 0 and -1, and posts the event only for 0.
 */
package com.renbelio.sfh;

import android.os.AsyncTask;
import android.util.Log;

import com.squareup.otto.Bus;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadFileFromServer extends AsyncTask<String, String, Integer> {

    /**
     * Set in doInBackground and cleared in onPostExecute. A skipped task, with result 1, leaves it
     * untouched because the running task still owns it.
     */
    public static boolean bDownloadingInProgress = false;
    String msFromUrl;
    File mDestPath;
    String mDestName;
    Bus mBus;
    /**
     * Event posted on mBus after success; when null, nothing is posted.
     */
    Object mPostWhenReady = null;

    public DownloadFileFromServer ( String sUrlPath, File destPath, String sDestName, Bus bus, Object postWhenReady ) {

        super( );
        msFromUrl = sUrlPath;
        mDestPath = destPath;
        mDestName = sDestName;
        mBus = bus;
        mPostWhenReady = postWhenReady;
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Integer doInBackground(String... params) {


        int count;

        try {

            if ( bDownloadingInProgress )
                return 1;

            bDownloadingInProgress = true;
            // Any failure from here on, from a malformed URL to a write error, reaches the catch
            // and yields -1.
            URL url = new URL(msFromUrl);

            URLConnection connection = url.openConnection();
            connection.connect();

            // getting file length
            int lengthOfFile = connection.getContentLength();

            // The file is named mDestName inside mDestPath; FileOutputStream creates it or
            // truncates an existing one.
            File outputFile = new File(mDestPath, mDestName);

            // input stream to read file - with 8k buffer; both streams are closed on any exit
            try (InputStream input = new BufferedInputStream(connection.getInputStream(), 8*1024);
                 FileOutputStream output = new FileOutputStream (outputFile)) {

                byte data[] = new byte[1024];

                long total = 0;

                // read returns up to 1024 bytes per pass and -1 at end of stream. Only the count
                // actually read is written.
                while ((count = input.read(data)) != -1) {
                    // Progress is the percentage of the advertised content length. For example,
                    // 512 of 2048 bytes gives (512*100)/2048 = 25. total is a long, so the product
                    // does not overflow int for large files.
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress(""+(int)((total*100)/lengthOfFile));

                    // writing data to file
                    output.write(data, 0, count);

                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
            }

        } catch (Exception e) {
            Log.e("Renbelio: ", String.valueOf(e.getMessage()));
            return -1;
        }

        return 0;
    }


    protected void onProgressUpdate(String... progress) {
    }

    protected void onPostExecute(Integer result ) {

        // Results 0 and -1 end this task's download, so the flag is cleared. Result 1 leaves the
        // flag to the task that set it.
        if ( result <=0 )
            bDownloadingInProgress = false;

        if (result == 0 ) {

            if ( mPostWhenReady != null )
                mBus.post ( mPostWhenReady );
        }

    }
}
