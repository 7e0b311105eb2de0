/*
 * Hosts QcFragment and drives fault reporting: onCreate places the fragment, shows the progress
 * bar and asks RestClient for operations, and the "ForQc" extra decides whether the category and
 * part pickers appear. While resumed, the activity is registered on the Otto bus, and its
 * @Subscribe handlers fill the category, code and part spinners, refresh the operation list, and
 * react to posted reports, uploads and API errors. Spinner choices are kept in currentCode and
 * currentPart; ItemClicked and ItemLongClicked record faults under currentCode. Camera captures go
 * to timestamped files in the app's Camera folder, and a finished photo refreshes the fragment's
 * images.
 */
package com.renbelio.sfh.activityqc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.content.FileProvider;

import com.renbelio.sfh.BaseThemeActivity;
import com.renbelio.sfh.R;
import com.renbelio.sfh.RenbeLioHandsApplication;
import com.renbelio.sfh.rest.api.Event;
import com.renbelio.sfh.rest.api.EventKind;
import com.renbelio.sfh.rest.api.OperationAggregate;
import com.renbelio.sfh.rest.api.QcCode;
import com.renbelio.sfh.rest.api.QcCodeCategory;
import com.renbelio.sfh.rest.api.QcPart;
import com.renbelio.sfh.rest.api.RestClient;
import com.renbelio.sfh.rest.event.ApiErrorEvent;
import com.renbelio.sfh.rest.event.EventPostedEvent;
import com.renbelio.sfh.rest.event.FileUploadedEvent;
import com.renbelio.sfh.rest.event.OperationAggregateUnitOperationsLoadedEvent;
import com.renbelio.sfh.rest.event.QcCodeCategoryLoadedEvent;
import com.renbelio.sfh.rest.event.QcCodesLoadEvent;
import com.renbelio.sfh.rest.event.QcCodesLoadedEvent;
import com.renbelio.sfh.rest.event.QcPartsLoadEvent;
import com.renbelio.sfh.rest.event.QcPartsLoadedEvent;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class QcActivity extends BaseThemeActivity {
	// Shown while the operations load and while a report is sent.
	public View progressBar;
	// The part the faults are reported on, picked in the fragment's part spinner.
	public QcPart currentPart;
    
    public RestClient getRest(){
    	return ((RenbeLioHandsApplication)getApplication()).getRest(); 
    }
    public Bus getBus(){
    	return ((RenbeLioHandsApplication)getApplication()).getBus(); 
    }

    public final static int RETURNING_ACTION_KIND_DONE=1;
    public final static int RETURNING_ACTION_KIND_CANCEL=2;
    
    /**
     * Request codes that onActivityResult compares to tell a returning photo capture from a video
     * one.
     */
    private static final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private static final int CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE = 200;
    
    /**
     * Read from the "ForQc" extra, false when absent. It is set in onCreate, before onResume
     * registers on the bus, so the handlers that unbox it see a value.
     */
    Boolean bForQc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setThemeFromPreferences();
		
		setContentView(R.layout.activity_qc_list);
		Toolbar toolbar =(Toolbar)findViewById(R.id.qc_toolbar);
		setToolbarTheme(toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		bForQc = getIntent().getBooleanExtra("ForQc", false);
		
		setTitle(bForQc?R.string.title_activity_qc:R.string.title_activity_operation_list);
		
		// replace, not add: when the activity is recreated, the fragment restored into
		// qc_content_frame is swapped out instead of a second one being stacked on it.
		try{
			getFragmentManager().beginTransaction()
				.replace(R.id.qc_content_frame, new QcFragment())
				.commit();
		}catch(Exception e){
			e.printStackTrace();
		}
        
		progressBar = findViewById(R.id.qc_progress_bar);
		// The reply comes on a later pass of the main loop, once onResume has registered.
		progressBar.setVisibility(View.VISIBLE);
		getRest().LoadQcOperations(bForQc);
	}
	
	@Override
    protected void onResume() {
      super.onResume();
      // Registering before the post means OnQcPartsLoaded is already subscribed for the reply. The
      // parts are requested again on each resume, including after a camera app returns.
      getBus().register(this);
      getBus().post(new QcPartsLoadEvent());
    }

  @Override
  protected void onPause() {
      super.onPause();
      getBus().unregister(this);
  }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_qc, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
	    case android.R.id.home:
	        NavUtils.navigateUpFromSameTask(this);
	        break;
	    }

		return super.onOptionsItemSelected(item);
	}
	
	@Subscribe
	public void onQcCodeCategoryLoaded(QcCodeCategoryLoadedEvent e){
		QcFragment fragment=
				(QcFragment)getFragmentManager().findFragmentById(R.id.qc_content_frame);
		if(e.list.size()>0){
			fragment.spinnerQcCodeCategory.setVisibility(bForQc?View.VISIBLE:View.GONE);
			fragment.spinnerQcCodeCategoryLinear.setVisibility(bForQc?View.VISIBLE:View.GONE);
			QcCodeCategory cat=new QcCodeCategory();
			cat.id=null;
			cat.alphaNumId=null;
			cat.name="Select Category";
			e.list.add(0,cat);
			
			final ArrayAdapter<QcCodeCategory> spinnerAdapter=
					new ArrayAdapter<QcCodeCategory>(
						this, R.layout.spinner_item, e.list.toArray(new QcCodeCategory[0]));
			fragment.spinnerQcCodeCategory.setAdapter(spinnerAdapter);
			fragment.spinnerQcCodeCategory.setOnItemSelectedListener(
					new AdapterView.OnItemSelectedListener(){
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					QcCodeCategory selected=spinnerAdapter.getItem(position);
					Object codeCategoryId=selected.id;
					getBus().post(new QcCodesLoadEvent(String.valueOf(codeCategoryId==null?"":codeCategoryId)));
					// A code picked under the old category no longer applies; ItemReport records
					// nothing until the new codes load and one is selected.
					currentCode=null;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
		}else{
			fragment.spinnerQcCodeCategory.setVisibility(View.GONE);
			fragment.spinnerQcCodeCategoryLinear.setVisibility(View.GONE);
			getBus().post(new QcCodesLoadEvent(""));
		}
	}

    QcCode currentCode;
    
	@Subscribe
	public void onQcCodesLoaded(QcCodesLoadedEvent e){
		QcFragment fragment=
				(QcFragment)getFragmentManager().findFragmentById(R.id.qc_content_frame);
		
		final ArrayAdapter<QcCode> spinnerAdapter=
				new ArrayAdapter<QcCode>(
						this, R.layout.spinner_item, e.list.toArray(new QcCode[0]));
		
		fragment.spinnerQcCode.setAdapter(spinnerAdapter);
		fragment.spinnerQcCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				currentCode=spinnerAdapter.getItem(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}    

	private void Toast(String s){
		if(s==null || s.isEmpty())return;
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}
	
	@Subscribe
	public void OnEventPosted(EventPostedEvent e){
		Event event=e.GetEvent();
		if(event!=null){
			if(event.eventKind==EventKind.ReportQc){
				Toast(event.eventExceptionMessage);
				Toast(event.exceptionMessage);
				Toast(event.positiveResponse);
				getRest().LoadQcOperations(true);
			}
		}
	}

	@Subscribe
	public void OnQcOperationsLoaded(OperationAggregateUnitOperationsLoadedEvent e){
		// This handler is what ends the progress shown for a load or a report.
		progressBar.setVisibility(View.GONE);
		// The client processes the raw list first. The fragment is then given
		// getRest().mQcOperations, not e.mOperations, so it shows the client's list as it stands
		// after QcOperationsLoaded.
		getRest().QcOperationsLoaded(e.mOperations);
		QcFragment fragment=
				(QcFragment)getFragmentManager().findFragmentById(R.id.qc_content_frame);
		fragment.updateOperations(getRest().mQcOperations);
	}

	@Subscribe
	public void OnQcPartsLoaded(QcPartsLoadedEvent e){
		QcFragment fragment=
				(QcFragment)getFragmentManager().findFragmentById(R.id.qc_content_frame);
		// Parts show only in QC mode with at least one part; otherwise currentPart is cleared so a
		// part from an earlier load is not kept. Example: bForQc true with an empty list hides the
		// row and sets currentPart to null.
		boolean bShow = bForQc && e.list != null && e.list.size() > 0;
		fragment.spinnerQcPartLinear.setVisibility(bShow?View.VISIBLE:View.GONE);
		if(!bShow){
			currentPart=null;
			return;
		}
		final ArrayAdapter<QcPart> spinnerAdapter=
				new ArrayAdapter<QcPart>(
						this, R.layout.spinner_item, e.list.toArray(new QcPart[0]));
		fragment.spinnerQcPart.setAdapter(spinnerAdapter);
		fragment.spinnerQcPart.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				currentPart=spinnerAdapter.getItem(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

	@Subscribe
	public void OnApiError(ApiErrorEvent e){
		progressBar.setVisibility(View.GONE);
		Toast.makeText(this, getString(R.string.api_error_message), Toast.LENGTH_SHORT).show();
	}
	
	@Subscribe
	public void OnFileLoaded(FileUploadedEvent e){
		QcFragment fragment=
				(QcFragment)getFragmentManager().findFragmentById(R.id.qc_content_frame);
		fragment.FileUploaded(e);
	}
	
	/**
	 * A tap adds faultsCount pieces under currentCode with bChangeTo false; a long press asks for
	 * a number and passes it with bChangeTo true.
	 */
	public void ItemClicked(OperationAggregate operation,int userIndex,int faultsCount){
		ItemReport(operation,faultsCount,false,userIndex);
	}
	
	public void ItemLongClicked(OperationAggregate operation,int userIndex){
		ShowNumberDialog(operation,userIndex);
	}
	
	/**
	 * Nothing is recorded without a selected code or when nPieces is 0 or less. A non-empty result
	 * from AddToInspection is shown, so it must not return null. The full refresh runs only on the
	 * bChangeTo path, even when nothing was recorded: entering 0 in the dialog skips
	 * AddToInspection but still calls NotifyAllChanged.
	 */
	public void ItemReport(OperationAggregate operation,int nPieces,boolean bChangeTo,int userIndex){
		QcFragment fragment=
				(QcFragment)getFragmentManager().findFragmentById(R.id.qc_content_frame);
		if(currentCode!=null && nPieces>0){
			String ret=operation.AddToInspection(
				currentCode,nPieces,bChangeTo,
				this,userIndex);
			if(!ret.isEmpty()){
				Toast.makeText(this, ret, Toast.LENGTH_SHORT).show();
			}
		}
		if(bChangeTo){
			fragment.NotifyAllChanged();
		}
	}
	
	private void ShowNumberDialog(final OperationAggregate operation,final int userIndex){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if(currentCode!=null){
			builder.setTitle(getString(R.string.change_faults)+" "+currentCode);
		}
		final EditText input = new EditText(this);
		input.setHint(getString(R.string.hint_faults_reported_so_far)+" "+operation.FaultsByCode(currentCode));
		input.setInputType(InputType.TYPE_CLASS_NUMBER);
		builder.setView(input);
		
		builder.setPositiveButton(
				R.string.button_ok, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int id) {
		        Editable value = input.getText();
		        try{
					// An empty field, or a number too big for int such as 99999999999, throws
					// NumberFormatException; it is printed, and the dialog closes with nothing
					// reported.
					int nPieces=Integer.valueOf(String.valueOf(value));
					ItemReport(operation,nPieces,true,userIndex);
				}catch(NumberFormatException e){
					e.printStackTrace();
				}
		    }
		});
		builder.setNegativeButton(
				R.string.button_cancel, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int id) {
		    }
		});
		AlertDialog  dialog= builder.create();
		dialog.show();
	}

	public void StartCameraImageIntent(){
		// The write grant lets the camera app write through the FileProvider URI. If no file could
		// be made, EXTRA_OUTPUT is null.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		fileUri = getOutputMediaFileUri(MEDIA_TYPE_IMAGE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		// start the image capture Intent
		startActivityForResult(intent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
	}
	
	public void StartCameraVideoIntent(){
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
	
		fileUri = getOutputMediaFileUri(MEDIA_TYPE_VIDEO);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		
		// set video quality
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
	
		// start the Video Capture Intent
		startActivityForResult(intent, CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE);
	}

	/**
	 * Each capture start overwrites this with its output Uri; the video result uses it when the
	 * returned intent carries none.
	 */
	private Uri fileUri; // file url to store image/video

    public static final int MEDIA_TYPE_IMAGE = 1;
    public static final int MEDIA_TYPE_VIDEO = 2;

    /** Create a file Uri for saving an image or video; the camera app writes it through the FileProvider */
    private Uri getOutputMediaFileUri(int type){
          File mediaFile = getOutputMediaFile(type);
          return mediaFile == null ? null : FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mediaFile);
    }

    /** Create a File for saving an image or video */
    public File getOutputMediaFile(int type){
        // The folder QcFragment lists and uploads from.
        File mediaStorageDir = new File(getExternalFilesDir(null), "Camera");

        // Create the storage directory if it does not exist
        if (! mediaStorageDir.exists()){
            // Returns null when the folder cannot be made; no output Uri is then given.
            if (! mediaStorageDir.mkdirs()){
                Log.d("MyCameraApp", "failed to create directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile;
        if (type == MEDIA_TYPE_IMAGE){
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +
            "IMG_"+ timeStamp + ".jpg");
        } else if(type == MEDIA_TYPE_VIDEO) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator +
            "VID_"+ timeStamp + ".mp4");
        } else {
            // Any type other than MEDIA_TYPE_IMAGE or MEDIA_TYPE_VIDEO gives no file.
            return null;
        }

        return mediaFile;
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data )
	{
		// Only RESULT_OK is acted on, so a cancelled capture leaves the fragment untouched. A
		// photo makes the fragment refresh its images.
		if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
					QcFragment fragment=
						(QcFragment)getFragmentManager().findFragmentById(R.id.qc_content_frame);
					fragment.NotifyImagesChanged();
			}
		}
		if (requestCode == CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				// The URI comes from the returned intent, which may be null when EXTRA_OUTPUT was
				// set; the video is then in that file.
				Toast.makeText(this, "Video saved to:\n" +
						(data != null ? data.getData() : fileUri), Toast.LENGTH_LONG).show();
			}
		}
	}
}
