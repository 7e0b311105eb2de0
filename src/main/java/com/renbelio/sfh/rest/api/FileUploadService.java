/*
 * Turns UploadFileEvent and UploadFaceEvent bus messages into multipart uploads through
 * FileUploadApi. Each handler wraps the local path in a TypedFile and passes a callback. When an
 * image upload succeeds, it posts FileUploadedEvent with the local path and the returned uri, then
 * ApiSuccessEvent. When a face upload succeeds, it deletes the local file, then posts
 * ApiSuccessEvent. Any failure posts ApiErrorEvent and leaves the file on disk.
 */
package com.renbelio.sfh.rest.api;

import com.renbelio.sfh.rest.event.ApiErrorEvent;
import com.renbelio.sfh.rest.event.ApiSuccessEvent;
import com.renbelio.sfh.rest.event.FileUploadedEvent;
import com.renbelio.sfh.rest.event.UploadFaceEvent;
import com.renbelio.sfh.rest.event.UploadFileEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.File;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.mime.TypedFile;

public class FileUploadService {
    private Bus mBus;
    private FileUploadApi mApi;

    public FileUploadService(FileUploadApi api, Bus bus) {
        mApi = api;
        mBus = bus;
    }

    @Subscribe
    public void onUploadFile(final UploadFileEvent event) {
        // Kept so the success callback, which runs after this method returns, can report which
        // local file this request sent.
        final String pathToFile = event.pathToFile;

        Callback<UploadsInfo> cb = new Callback<UploadsInfo>() {

            @Override
            public void success(UploadsInfo uploadsInfo, Response response) {
                mBus.post(new FileUploadedEvent(pathToFile, uploadsInfo.uri));
                mBus.post(new ApiSuccessEvent(response));
            }

            @Override
            public void failure(RetrofitError e) {
                mBus.post(new ApiErrorEvent(e));
            }
        };

        // TypedFile only wraps the path. The file is read when Retrofit writes the request body.
        TypedFile typedFile = new TypedFile("multipart/form-data", new File(event.pathToFile));
        mApi.upload(typedFile, event.description, event.workorder, event.unit, event.qcReportEvent, cb);
    }

    // Uploads a face photo and deletes the local file once the upload succeeded
    @Subscribe
    public void onUploadFace(final UploadFaceEvent event) {
        final String pathToFile = event.pathToFile;

        Callback<UploadsInfo> cb = new Callback<UploadsInfo>() {

            @Override
            public void success(UploadsInfo uploadsInfo, Response response) {
                File file = new File(pathToFile);
                file.delete();

                mBus.post(new ApiSuccessEvent(response));
            }

            @Override
            public void failure(RetrofitError e) {
                mBus.post(new ApiErrorEvent(e));
            }
        };

        TypedFile typedFile = new TypedFile("multipart/form-data", new File(event.pathToFile));
        mApi.uploadface(typedFile, event.description, event.user, cb);
    }
}
