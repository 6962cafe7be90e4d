package com.study.dian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.study.dian.activity.MainActivity;

import org.junit.Test;

public class AccountTest extends AppTest {

	@Test
	public void loginReachesMainScreen() {
		login("13800000001");
		String s = screen();
		System.out.println(s);
		assertEquals(MainActivity.class, app.top().getClass());
	}
}
