/*
 * Shares one click listener among the three test buttons; it switches on the clicked view's id to
 * start the matching test screen.
 */
package com.example.A.B.See;

import a.b.see.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * Opens one of the three vision tests.
 */
public class VisionTestsMenu extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vision_tests_menu);

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ids other than the three listed do nothing.
				switch (v.getId())
				{
				case R.id.colorBlindnessExamButton:
					startActivity(new Intent(VisionTestsMenu.this, ColorBlindnessExam.class));
					break;
				case R.id.nearVisiobButton:
					startActivity(new Intent(VisionTestsMenu.this, NearVisionTest.class));
					break;
				case R.id.amslerGridButton:
					startActivity(new Intent(VisionTestsMenu.this, AmslerGridTest.class));
					break;
				}
			}
		};
		// The ids here must match the switch cases, or a click is ignored.
		findViewById(R.id.colorBlindnessExamButton).setOnClickListener(listener);
		findViewById(R.id.nearVisiobButton).setOnClickListener(listener);
		findViewById(R.id.amslerGridButton).setOnClickListener(listener);
	}
}
