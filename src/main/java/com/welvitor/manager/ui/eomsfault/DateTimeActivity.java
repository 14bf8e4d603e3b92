package com.welvitor.manager.ui.eomsfault;

import java.util.Calendar;
import java.util.Locale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

/**
 * Date and time picker of the fault-order pause screen: hands the chosen moment back as "time"
 * ("yyyy-MM-dd HH:mm:00").
 */
public class DateTimeActivity extends Activity {

	private DatePicker datePicker;
	private TimePicker timePicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		datePicker = new DatePicker(this);
		timePicker = new TimePicker(this);
		timePicker.setIs24HourView(true);
		Calendar now = Calendar.getInstance();
		datePicker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
		timePicker.setHour(now.get(Calendar.HOUR_OF_DAY));
		timePicker.setMinute(now.get(Calendar.MINUTE));
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("time", getTime());
				setResult(RESULT_OK, data);
				finish();
			}
		});
		layout.addView(datePicker);
		layout.addView(timePicker);
		layout.addView(ok);
		setContentView(layout);
	}

	/** The chosen moment as the pause request sends it. */
	String getTime() {
		return String.format(Locale.US, "%04d-%02d-%02d %02d:%02d:00", datePicker.getYear(),
				datePicker.getMonth() + 1, datePicker.getDayOfMonth(), timePicker.getHour(), timePicker.getMinute());
	}
}
