/*
 * Lets a user apply to teach, as an individual or as an organisation, by filling one of two forms
 * and uploading two photos along with the text fields. initView wires every view and keeps
 * mRegisterType in step with the chosen form. The photo pickers return through onActivityResult,
 * which shrinks and rotates each picture with revitionImageSize, shows it and saves it to a temp
 * file held in a field. onClick validates the visible form, builds a parameter map and hands the
 * files and map to the shared UploadUtil, whose callbacks close the waiting dialog and either
 * finish the screen or report failure.
 */
package com.study.dian.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.study.dian.R;
import com.study.dian.model.AreaObj;
import com.study.dian.net.DianDianApi;
import com.study.dian.net.utils.UploadUtil;
import com.study.dian.send.FileUtils;
import com.study.dian.util.WaittingDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own upload listener, so onClick can register this instance on the UploadUtil
 * singleton before each upload.
 */
public class BecomeTeacherActivity extends BaseActivity implements
		View.OnClickListener, UploadUtil.OnUploadProcessListener {

	  /**
	   * Both forms use these request codes for their picker buttons; onActivityResult tells the
	   * forms apart by mRegisterType, not by the code.
	   */
	  public final static int TO_SELECT_PHOTO_CER = 4; 
	  public static final int TO_SELECT_PHOTO_HEAD = 3;
	
	private View mSexLayout;
	private TextView mSexTxt;
	private RadioGroup mChooseGroup;
	private RadioGroup mChooseRegister;
	private ScrollView mProScrollView;
	private View mProfileLayout;
	private View mHeadButton;
	private LinearLayout mPerLayout;
	private LinearLayout mOrgLayout;
	private View mOrgHeadButton;
	private ImageView mOrgHeadImg;
	private EditText mOrgName;
	private ScrollView mOrgProScrollView;
	private View mOrgProfileLayout;
	private EditText mOrgProfileEdt;
	private EditText mBussinessIdEdt;
	private EditText mQuesstionPhoneEdt;
	private View mOrgCertificateLayout;
	private EditText mTransitLineEdt;
	private ImageView mOrgCertifateImg;
	private EditText mOrgPhoneEdt;
	private EditText mClassAddressEdt;
	private EditText mClassMoney;
	private EditText mClassTimeEdt;
	private EditText mOrgClassTypeEdit;
	private View mOrgCommit;
	private EditText mPhoneEdt;
	private EditText mProfileEdt;
	private View mCommit;
	private ImageView mHeadImg;
	private EditText mClassType;
	private EditText mAge;
	private EditText mStudyLevel;
	private EditText IDCardEdt;
	private EditText mName;
	private View mCertificateLayout;
	private ImageView mCertifateImg;
	
	private WaittingDialog mDialog;
	
	/**
	 * These are set only in onActivityResult, one per form and photo kind, and stay null until a
	 * picture is chosen for that slot.
	 */
	private File mHeadImgFile;
	private File mCerImgFile;
	private File mOrgHeadImgFile;
	private File mOrgCerImgFile;
	
	private String picPath = null;
	
	/**
	 * 0 means the personal form is shown and 1 means the organisation form; it decides which image
	 * view and file field a returned photo fills.
	 */
	private int mRegisterType = 0;
	
	@Override
	protected int setContentViewResId() {
		return R.layout.become_teacher_layout;
	}

	@Override
	protected void initView() {
		mTitleView.setText("成为家教");
		//注册类型
		mChooseRegister  = (RadioGroup) findViewById(R.id.chooseRegisterType);
		mPerLayout = (LinearLayout) findViewById(R.id.perLayout);
		mOrgLayout = (LinearLayout) findViewById(R.id.orgLayout);
		// Toggles the two form layouts so only one is visible, and records which form is active
		// for photo routing.
		mChooseRegister.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.per://个人注册类型
					mPerLayout.setVisibility(View.VISIBLE);
					mOrgLayout.setVisibility(View.GONE);
					mRegisterType = 0;
					break;
				case R.id.organization://机构注册类型
					mPerLayout.setVisibility(View.GONE);
					mOrgLayout.setVisibility(View.VISIBLE);
					mRegisterType = 1;
					break;

				default:
					break;
				}
			}
		});
		
		// The listener is registered before this call, so checking the personal button runs it and
		// sets the initial visibility and mRegisterType.
		mChooseRegister.check(R.id.per);
		
		
//		个人注册
		mHeadButton = findViewById(R.id.head_layout);
	    mHeadButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent headIntent = new Intent(BecomeTeacherActivity.this,SelectPicActivity.class);
				 startActivityForResult(headIntent, TO_SELECT_PHOTO_HEAD);
			}
		});
	    mHeadImg = (ImageView) findViewById(R.id.HeadImg);
		mName = (EditText) findViewById(R.id.name);
		mSexLayout = findViewById(R.id.sex_layout);
		
		mSexTxt = (TextView) findViewById(R.id.sexTxt);
		mChooseGroup = (RadioGroup) findViewById(R.id.chooseGroup);
		// This check runs before the listener is attached, so no callback fires; mSexIndex already
		// starts at "0" to match this default.
		mChooseGroup.check(R.id.nan);
		mChooseGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.nan:
					mSexTxt.setText("男");
					mSexIndex = "0";
					break;
				case R.id.nv:
					mSexTxt.setText("女");
					mSexIndex = "1";
					break;

				default:
					break;
				}
			}
		});
		
		mProScrollView = (ScrollView) findViewById(R.id.profileScrooView);
		mProfileLayout = findViewById(R.id.profile_layout);
		// Each tap flips the profile text area between shown and hidden.
		mProfileLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mProScrollView.getVisibility() == View.VISIBLE)
					mProScrollView.setVisibility(View.GONE);
				else
					mProScrollView.setVisibility(View.VISIBLE);
			}
		});
		mProfileEdt = (EditText) findViewById(R.id.perProfileText);
		IDCardEdt = (EditText) findViewById(R.id.IDCard);
		mCertificateLayout = findViewById(R.id.certificate_layout);
		mCertificateLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentCer = new Intent(BecomeTeacherActivity.this, SelectPicActivity.class);
				BecomeTeacherActivity.this.startActivityForResult(intentCer, TO_SELECT_PHOTO_CER);
			}
		});
		mCertifateImg = (ImageView) findViewById(R.id.CertificateImg);
		mPhoneEdt = (EditText) findViewById(R.id.mobile);
		mStudyLevel = (EditText) findViewById(R.id.studyLevel);
		mAge = (EditText) findViewById(R.id.age);
		mClassType = (EditText) findViewById(R.id.classType);
		mCommit = findViewById(R.id.commit);
		mCommit.setOnClickListener(this);
		
		
//		机构注册
		mOrgHeadButton = findViewById(R.id.org_head_layout);
		// This uses the same request code as the personal head picker; the result lands in the
		// organisation fields only because mRegisterType is 1 while this form is visible.
		mOrgHeadButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent headIntent = new Intent(BecomeTeacherActivity.this,SelectPicActivity.class);
				 startActivityForResult(headIntent, TO_SELECT_PHOTO_HEAD);
			}
		});
	    mOrgHeadImg = (ImageView) findViewById(R.id.orgHeadImg);
	    mOrgName = (EditText) findViewById(R.id.orgName);
	    mOrgProScrollView = (ScrollView) findViewById(R.id.orgProScrollView);
	    mOrgProfileLayout = findViewById(R.id.orgProfileLayout);
	    // Same show/hide toggle as the personal profile, applied to the organisation profile area.
	    mOrgProfileLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			  if(mOrgProScrollView.getVisibility() == View.VISIBLE)
				  mOrgProScrollView.setVisibility(View.GONE);
			  else
				  mOrgProScrollView.setVisibility(View.VISIBLE);
			}
		});
	    mOrgProfileEdt = (EditText) findViewById(R.id.orgProfileText);
	    mBussinessIdEdt = (EditText) findViewById(R.id.bussinessEdt);
	    mQuesstionPhoneEdt = (EditText) findViewById(R.id.questionPhone);
	    mOrgCertificateLayout = findViewById(R.id.orgCerLayout);
	    mTransitLineEdt = (EditText) findViewById(R.id.TransitLine);
	    mOrgCertifateImg = (ImageView) findViewById(R.id.orgCerImg);
	    mOrgCertificateLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentCer = new Intent(BecomeTeacherActivity.this, SelectPicActivity.class);
				BecomeTeacherActivity.this.startActivityForResult(intentCer, TO_SELECT_PHOTO_CER);
			}
		});
	    mOrgPhoneEdt = (EditText) findViewById(R.id.orgMobile);
	    mClassAddressEdt = (EditText) findViewById(R.id.classAddress);
	    mClassMoney = (EditText) findViewById(R.id.classMoney);
	    mClassTimeEdt = (EditText) findViewById(R.id.orgClassTime);
	    mOrgClassTypeEdit = (EditText) findViewById(R.id.orgClassType);
	    mOrgCommit = findViewById(R.id.orgCommit);
	    mOrgCommit.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
	}

	
	/**
	 * Holds "0" for the button labelled 男 and "1" for the one labelled 女, and is sent as the
	 * gender parameter.
	 */
	private String mSexIndex = "0";
	@Override
	public void onClick(View v) {
		// Area and token are read before the switch because both forms send them.
		AreaObj area = DianDianContext.getInstance().getCurrentArea();
		String token = DianDianContext.getInstance().getUserFromCache().getToken();
		HashMap<String, String> params = new HashMap<String, String>();
		 // The listener is set on the singleton on every click, so the latest upload reports back
		 // to this activity.
		 UploadUtil upLoadUtil = UploadUtil.getInstance();  
	     upLoadUtil.setOnUploadProcessListener(this);
		switch (v.getId()) {
		case R.id.commit:
			String nameStr = mName.getText().toString();
			if(TextUtils.isEmpty(nameStr)){
				Toast.makeText(this, "请输入名字", Toast.LENGTH_SHORT).show();
				return;
			}
			
			String mobileStr = mPhoneEdt.getText().toString();
			// Only the length is checked, not the characters: a 10-character entry is rejected,
			// but any 11 characters pass.
			if(TextUtils.isEmpty(mobileStr)||mobileStr.length()!=11){
				Toast.makeText(this, "请填写正确的手机号码", Toast.LENGTH_LONG).show();
				return;
			}
			
			// An empty ID gets the same message as a malformed one; the emptiness test runs first,
			// then checkIDCardStr checks the format.
			String IDCardStr = IDCardEdt.getText().toString();
			if(TextUtils.isEmpty(IDCardStr)){
				Toast.makeText(this, "请填写正确的身份证号码", Toast.LENGTH_LONG).show();
				return;
			}
			
			boolean ischeck = checkIDCardStr(IDCardStr);
			if(!ischeck){
				Toast.makeText(this, "请填写正确的身份证号码", Toast.LENGTH_LONG).show();
				return;
			}
			
			String ageStr = mAge.getText().toString();
			String studyLevel = mStudyLevel.getText().toString();
			String classType = mClassType.getText().toString();
			
			// Fields after the checks are sent as typed, even when empty.
			params.put("token", token); 
			params.put("introduction", mProfileEdt.getText().toString());
			params.put("gender", mSexIndex);
			params.put("age", ageStr);
			params.put("curriculum", classType);
			params.put("academicBackground", studyLevel);
			params.put("area_id", area.getId());
			params.put("mobile", mobileStr);
			params.put("IDCard", IDCardStr);
			params.put("name", nameStr);
			params.put("lat", "7788");
		    params.put("lng", "9990");
		    
		    // The dialog is shown only after every check passes, so an early return never leaves
		    // it open.
		    mDialog = new WaittingDialog(this, R.style.CustomDialogStyle,"提交资料中。。。");
			mDialog.show();
		    
		    // Files and keys are paired by index, so the head photo goes as avatar and the
		    // certificate as certificate.
		    UploadUtil.getInstance().uploadFile(new File[]{mHeadImgFile,mCerImgFile},new String[]{"avatar","certificate"}, DianDianApi.DIANDIAN_HOST + "/users/register_teacher.json", params);
			
			break;
		case R.id.orgCommit:
			
			String orgNameStr = mOrgName.getText().toString();
			if(TextUtils.isEmpty(orgNameStr)){
				Toast.makeText(this,"请填写机构名称",Toast.LENGTH_LONG).show();
				return;
			}
			
			// The organisation form checks only the name and an 11-character phone before sending.
			String orgmobileStr = mOrgPhoneEdt.getText().toString();
			if(TextUtils.isEmpty(orgmobileStr)||orgmobileStr.length()!=11){
				Toast.makeText(this, "请填写正确的电话号码", Toast.LENGTH_LONG).show();
				return;
			}
			
			params.put("token", token); 
			params.put("introduction", mOrgProfileEdt.getText().toString());
			params.put("area_id", area.getId());
			params.put("mobile", orgmobileStr);
			// The business ID value is sent under the same IDCard key the personal form uses.
			params.put("IDCard", mBussinessIdEdt.getText().toString());
			params.put("name", orgNameStr);
			params.put("lat", "7788");
		    params.put("lng", "9990");
		    params.put("phone", mQuesstionPhoneEdt.getText().toString());
		    params.put("address", mClassAddressEdt.getText().toString());
		    params.put("navigation", mTransitLineEdt.getText().toString());
		    params.put("curriculum", mOrgClassTypeEdit.getText().toString());
		    params.put("worktime", mClassTimeEdt.getText().toString());
		    params.put("charge", mClassMoney.getText().toString());
		    
		    mDialog = new WaittingDialog(this, R.style.CustomDialogStyle,"提交资料中。。。");
			mDialog.show();
			
			File[] files = {mOrgHeadImgFile,mOrgCerImgFile};
			String[] keys = {"avatar","certificate"};
			
		    UploadUtil.getInstance().uploadFile(files, keys, DianDianApi.DIANDIAN_HOST + "/cram_schools.json", params);
		  
			break;
		default:
			break;
		}
	}

	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The picker's extra is read only on RESULT_OK, so a cancelled pick leaves the earlier
		// photo and file in place.
		if (resultCode == RESULT_OK) {
			 picPath = data.getStringExtra("photo_path");
			 
			try {
				// The bitmap is decoded before the request code is checked, so a read error is
				// caught for either photo kind.
				Bitmap bm = revitionImageSize(picPath);
				
				// There is no default branch, so any other request code is decoded and then
				// ignored.
				switch (requestCode) {
				
				case TO_SELECT_PHOTO_HEAD: 
					switch (mRegisterType) {
					case 0://个人
						mHeadImg.setImageBitmap(bm);
						mHeadImg.setVisibility(View.VISIBLE);
						mHeadImgFile = FileUtils.saveBitmapToTempFile(bm, "avatar");//保存到临时文件
						break;
					case 1://机构
						mOrgHeadImg.setImageBitmap(bm);
						mOrgHeadImg.setVisibility(View.VISIBLE);
						mOrgHeadImgFile = FileUtils.saveBitmapToTempFile(bm, "org_avatar");
						break;

					default:
						break;
					}
					
					break;
				case TO_SELECT_PHOTO_CER: 
					
					switch (mRegisterType) {
					case 0://个人
						mCertifateImg.setImageBitmap(bm);
						mCertifateImg.setVisibility(View.VISIBLE);
						mCerImgFile = FileUtils.saveBitmapToTempFile(bm, "certificate");
						break;
					case 1://机构
						mOrgCertifateImg.setImageBitmap(bm);
						mOrgCertifateImg.setVisibility(View.VISIBLE);
						mOrgCerImgFile = FileUtils.saveBitmapToTempFile(bm, "org_certificate");
						break;

					default:
						break;
					}
					
					
					break;

				}
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 按比例缩小并按照EXIF方向旋转图片（避免内存溢出）
   	 * @param sourcePath 原始图片路径
      	 */
	
	public static Bitmap revitionImageSize(String sourcePath) throws IOException {
	
		// The first pass reads only the image size into options without building pixels; the
		// stream is closed because decoding used it up.
		BufferedInputStream in = new BufferedInputStream(
				new FileInputStream(new File(sourcePath)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();
	
	
	
		// Finds the smallest power-of-two shift that brings both sides to 1000 or less. For 4000
		// by 3000, i=1 gives 2000 by 1500 and i=2 gives 1000 by 750, so i is 2.
		int i = 0;
	
	
		while (true) {
	
			if ((options.outWidth >> i <= 1000)
	
					&& (options.outHeight >> i <= 1000)) {
	
				break;
			}
	
			i += 1;
		}
	
	
		// A fresh stream is opened because the first one was read and closed during the bounds
		// pass.
		BufferedInputStream in1= new BufferedInputStream(
				new FileInputStream(new File(sourcePath)));
		// 2 to the power i gives the sample size, e.g. 4 for i=2, so the decoder keeps about one
		// pixel in each 4 by 4 block.
		options.inSampleSize = (int) Math.pow(2.0D, i);
	
		options.inJustDecodeBounds = false;
	
		Bitmap bitmap = BitmapFactory.decodeStream(in1, null, options);
		in1.close();
	
		// The rotation comes from the file's EXIF data, so the image is turned upright whatever
		// the decoded orientation was.
		int degress = readPictureDegree(sourcePath);
		
		 Matrix matrix = new Matrix();  
         matrix.reset();  
         matrix.postRotate(degress);  
         // With a degree of 0 the matrix is the identity and the copy keeps the same size; 90 or
         // 270 swaps width and height.
         Bitmap  bmp=Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),matrix,true);  
		return bmp;
	
	}
	
	
	
	
	/**
	 * Maps the EXIF orientation tag to clockwise degrees: 90, 180 or 270 for the matching rotate
	 * values, and 0 otherwise.
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			// A missing tag gives -1. That case, undefined, normal and every other value, such as
			// mirrored ones, all leave degree at 0.
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				
				break;
				
			case ExifInterface.ORIENTATION_UNDEFINED:
				degree = 0;
				
				break;
				
			case ExifInterface.ORIENTATION_NORMAL:
				degree = 0;
				
				break;
			case -1:
				degree = 0;
				break;
				
			}
		} catch (IOException e) {
			// If the EXIF data can't be read, the error is logged and 0 is returned, so the image
			// is used without rotation.
			e.printStackTrace();
		}
		return degree;
	}

	@Override
	public void initUpload(int fileSize) {
		
	}

	@Override
	public void onUploadDone(String result) {
		// The work is posted through runOnUiThread so the dialog and toast are touched on the UI
		// thread, whichever thread calls back.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// mDialog is cleared after dismissal, so a second callback finds null and skips
				// the dismiss.
				if(mDialog!=null){
					mDialog.dismiss();
					mDialog = null;
				}
				Toast.makeText(BecomeTeacherActivity.this, "提交成功", Toast.LENGTH_LONG).show();
				BecomeTeacherActivity.this.finish();
			}
		});
	}

	@Override
	public void onUploadProcess(int uploadSize) {
		
	}

	@Override
	public void onUploadFail() {
		// On failure the screen stays open with all fields and photos kept, so the user can press
		// commit again.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if(mDialog!=null){
					mDialog.dismiss();
					mDialog = null;
				}
				Toast.makeText(BecomeTeacherActivity.this, "提交失败", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	
	/**
	 * Takes a View so it fits the click-handler signature, and only passes on to onBackPressed.
	 */
	public void back(View v){
		onBackPressed();
	}
	
	
	
	/**  
	  * 身份证号码为15位或18位，最后一位可为字母
	  */  
	 private boolean checkIDCardStr(String IDCardStr) {  
	  // matches() must cover the whole string, so only 15 or 18 characters are accepted: 14 or 17
	  // digits, then one digit or letter. An 18-character entry ending in X passes; 16 characters
	  // fails.
	  Pattern idNumPattern = Pattern.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");  
	  Matcher idNumMatcher = idNumPattern.matcher(IDCardStr);  
	  return idNumMatcher.matches();  
	 }  
}
