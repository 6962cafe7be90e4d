package com.study.dian;

import com.study.dian.host.App;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs the app from its launcher, as the start does, against the servers in stubs/server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected final App app = new App();

	private static int sMobiles;

	/** A new 11-digit mobile number: 137 and a count of this run, so neither seeded (138, 139) nor given before. */
	protected static String fresh() {
		return String.format("137%08d", ++sMobiles);
	}

	@BeforeClass
	public static void servers() throws Exception {
		App.startServer();
	}

	@Before
	public void resetIm() {
		io.rong.imkit.RongIM.reset();
	}

	/** Logs in from the login screen; a user with no city then picks the first one. */
	protected void login(String mobile) {
		app.launch();
		app.type("login_mobile_number", mobile);
		app.type("login_password", "123456");
		app.click("login");
		if (app.top().getClass().getSimpleName().equals("AreaListActivity")) {
			app.row(0, null);
		}
	}

	protected String screen() {
		return app.show();
	}
}
