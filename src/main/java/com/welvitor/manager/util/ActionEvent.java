/*
 * Wires show/hide rules into XmlGuiForm controls and opens another app's screen with the current
 * user's identity. checkBoxSetViewState picks a listener by control type. Each event reads the
 * control's state and passes it, with the trigger value and the result, to setFields or
 * setEditFields, once for the main form and once for the title form. Those methods walk the form's
 * fields and toggle the views named in the target list. toOtherSystem stands apart: it builds a
 * package-restricted Intent from the data source or a per-system account mapping and starts it for
 * a result.
 */
package com.welvitor.manager.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.welvitor.android.XmlGuiForm;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.config.GlobalVariable;
import com.welvitor.manager.http.json.OtherApkInfo;
import com.welvitor.manager.http.json.StaffMappingInfo;
import com.welvitor.util.StringUtil;

public class ActionEvent {
	
	/**
	 * Holds the last value read by setEditFields and is shared by all forms and calls, so when no
	 * field matches the trigger name, the previous value, or "none" at first, is what gets
	 * compared.
	 */
	static String currentvalue="none";	
	/**
	 * Type "2" expects a RadioGroup, "3" a Spinner, and any other type a clickable view. With "1"
	 * the view must be a CheckBox, cast only when clicked, and "4" reads the form data of
	 * fieldName. Other types attach a click listener that does nothing.
	 */
	public static void checkBoxSetViewState(final Context context,final String type,final String fieldName,final View obj,
			final XmlGuiForm theForm, final XmlGuiForm theTitleForm,final String[] fileds, final String values,final String result){
		if(type.equals("2")){
		 	RadioGroup rGroup=(RadioGroup)obj;
		 	 rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				 
	                @Override
	                public void onCheckedChanged(RadioGroup group, int checkedId) {
	                	singleFieldsStat(obj,theForm,fileds,values,result);
	                	singleFieldsStat(obj,theTitleForm,fileds,values,result);
	                }

			 });
	
		}else if(type.equals("3")){
			Spinner spinner=(Spinner)obj;
			// Android also calls onItemSelected for the spinner's initial selection after layout,
			// so the rule is applied once without any user action.
			spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						selectFieldsStat(obj, theForm, fileds, values, result);
						selectFieldsStat(obj, theTitleForm, fileds, values, result);
					}

		            public void onNothingSelected(AdapterView<?> arg0) {
		            }
		    });
			
		}else{	
			 obj.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(type.equals("1")){
					 	checkFieldsStat(obj,theForm,fileds,values,result);					 	
					 	checkFieldsStat(obj,theTitleForm,fileds,values,result);
                	}else if(type.equals("4")){
                		commonFieldsStat(fieldName,theForm,fileds,values,result);                	
                		commonFieldsStat(fieldName,theTitleForm,fileds,values,result);
                	}
                    
			   }
			});
		 	
		}
		
		
	}
	
	public static void checkFieldsStat(View obj,XmlGuiForm theForm,String[] fileds,String values,String result){
		CheckBox checkBox=(CheckBox)obj;
		// Example: with values "true" and result "gone", a checked box hides the targets and
		// unchecking shows them again.
		String currentstate=checkBox.isChecked()?"true":"false";
		setFields(theForm,fileds,values,currentstate,result);
	}
	
	public static void singleFieldsStat(View obj,XmlGuiForm theForm,String[] fileds,String values,String result){
		RadioGroup rGroup=(RadioGroup)obj;
		// RadioGroup reports -1 when nothing is checked, so values must hold a button id in the
		// same string form for the rule to match.
		String currentstate=StringUtil.strObj(rGroup.getCheckedRadioButtonId());
		setFields(theForm,fileds,values,currentstate,result);
	}
	
	public static void selectFieldsStat(View obj,XmlGuiForm theForm,String[] fileds,String values,String result){
		Spinner spinner=(Spinner)obj;
		// The adapter items must be DictItem, and the comparison uses the string form of the
		// item's id.
		DictItem selectItem=(DictItem) spinner.getSelectedItem();
		String currentstate=selectItem.getId().toString();
		setFields(theForm,fileds,values,currentstate,result);
	}
	
	public static void commonFieldsStat(String fieldName,XmlGuiForm theForm,String[] fileds,String values,String result){
		setEditFields(theForm,fileds,values,fieldName,result);
	}
	
	public static void setFields(XmlGuiForm theForm,String[] fileds,String values,String currentstate,String result){
		View view;
		String fieldName;
		// Outer loop over form fields, inner loop over target names, so a name listed twice is
		// handled twice with the same outcome, and fields without a view are skipped.
		for(int i=0;i<theForm.fields.size();i++){
			fieldName=theForm.fields.elementAt(i).getName();
			for(int k=0;k<fileds.length;k++){
				if(fileds[k].equals(fieldName)){
					view=(View)(theForm.fields.elementAt(i).getObj());
					if(view==null) continue;
					// Only a match with result "gone" hides a view; any other result, or a
					// mismatch, makes it visible, so hiding is undone as soon as the state
					// changes.
					if(currentstate.equals(values)){
						if(result.equals("gone")){
							view.setVisibility(View.GONE);	
						}else{
							view.setVisibility(View.VISIBLE);
						}
					}else{
						view.setVisibility(View.VISIBLE);
					}						
				}
			}
		}
	}
	
	public static void setEditFields(XmlGuiForm theForm,String[] fileds,String values,String currentfieldName,String result){
		View view;
		String fieldName;
		for(int i=0;i<theForm.fields.size();i++){
			// Fields of type "none" are not read, and if several fields share the name the last
			// one wins; getData is cast to String, so that data must be a String.
			if(theForm.fields.elementAt(i).getName().equals(currentfieldName) && !"none".equals(theForm.fields.elementAt(i).getType())){
				currentvalue=(String)(theForm.fields.elementAt(i).getData());	
			}
		}
		for(int i=0;i<theForm.fields.size();i++){
			fieldName=theForm.fields.elementAt(i).getName();
			
			for(int k=0;k<fileds.length;k++){
				if(fileds[k].equals(fieldName)){
					view=(View)(theForm.fields.elementAt(i).getObj());
					if(view==null) continue;
					if(currentvalue.equals(values)){
						if(result.equals("gone")){
							view.setVisibility(View.GONE);						
						}else{
							view.setVisibility(View.VISIBLE);
						}
					}else{
						view.setVisibility(View.VISIBLE);
					}						
				}
			}
		}
		
	}
	
	public static void toOtherSystem(Activity activity,String sysCode,DataSource mDataSource,String topage,String toApkPage,String params){
		Log.i("tag", "params-> "+params+" sysCode "+sysCode+" topage "+topage);
		StaffMappingInfo mapAccount=GlobalVariable.MappingInfo.get(sysCode);//源数据
		String userName =mDataSource.GetUserAccount();
		String passWord = mDataSource.GetUserPwd();
		String imsi=DataSource.getImis();
		
		String jobId =mDataSource.getJobId();
		String staffId=mDataSource.getStaffId();		
		String orgId=DataSource.getOrgId();		
		String areaId=DataSource.getAreaId();		
		
		
		// Defaults come from the data source; when sysCode has a mapping its values replace them,
		// imsi takes the mapped user name, and both orgId and areaId take the mapped org id.
		if(mapAccount!=null){
			userName =mapAccount.getMapUserName();
			passWord = "<MAPPED_USER_PASSWORD>";
			imsi=mapAccount.getMapUserName();
			
			jobId =mapAccount.getMapRoleId();
			staffId=mapAccount.getMapStaffId();		
			orgId=mapAccount.getMapOrgId();			
			areaId=mapAccount.getMapOrgId();
		}
		
		
		 // Without an entry for topage nothing is launched and the method returns silently.
		 OtherApkInfo apkmethod=GlobalVariable.otherApkMethod.get(topage);//目标交易码
		 if(apkmethod!=null){
		 	// toApkPage becomes the Intent action, and setPackage limits resolution to the mapped
		 	// package; the result comes back to the activity's onActivityResult with request code
		 	// 1.
		 	Intent intent = new Intent(toApkPage);				
 			intent.setPackage(apkmethod.getaPackage());
 			intent.putExtra("methodName", apkmethod.getMethod());
 			intent.putExtra("userName", userName);
 			intent.putExtra("passWord", passWord);
 	
 			intent.putExtra("jobId", jobId);
 			intent.putExtra("staffId", staffId);
 			intent.putExtra("orgId", orgId);
 			intent.putExtra("areaId", areaId);
 			
 			intent.putExtra("imsi", imsi);
 			intent.putExtra("comment", "\ufffd\ufffd\u00bd\u04b5\ufffd\ufffd\u03f5\u0373\u02a7\ufffd\u073b\ufffd\ufffd\u02fa\u0172\ufffd\ufffd\ufffd\ufffd\ufffd,\ufffd\ufffd\ufffd\u053a\ufffd.");
 			intent.putExtra("sessionId", DataSource.getOtherSystemSessionId());
 			// sysAddress is the configured address with a fixed REST path appended.
 			intent.putExtra("sysAddress", DataSource.getSysAdress()+"/MOBILE_YYW/rest/mobileService/directserv/");

 			intent.putExtra("param", params); //传递参数功能 
 			activity.startActivityForResult(intent, 1);	
		 } 
	}
}
