package com.study.dian.host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the app's launcher activity under Robolectric, its host here, against the servers in
 * stubs/server. Reads one command a line on standard input (see README) and answers on standard
 * output. Not part of the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	public static void main(String[] args) {
		if (args.length > 0) {
			System.setProperty("host.screens", args[0]);
		}
		Result result = new JUnitCore().run(Start.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@BeforeClass
	public static void servers() throws Exception {
		App.startServer();
		System.out.println("servers: " + System.getProperty("diandian.host"));
	}

	@Test
	public void run() throws Exception {
		App app = new App();
		app.screenDir = new File(System.getProperty("host.screens", "target/screens"));
		app.launch();
		System.out.print(app.show());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		String line;
		while ((line = in.readLine()) != null) {
			String[] words = line.trim().split("\\s+", 3);
			String rest = line.trim().indexOf(' ') < 0 ? "" : line.trim().substring(line.trim().indexOf(' ') + 1);
			System.out.println("> " + line.trim());
			try {
				switch (words[0]) {
				case "show":
					System.out.print(app.show());
					continue;
				case "type":
					app.type(words[1], words.length > 2 ? words[2] : "");
					break;
				case "click":
					app.click(rest);
					break;
				case "longclick":
					app.longClick(rest);
					break;
				case "row":
				case "longrow":
					app.row(Integer.parseInt(words[1]), words.length > 2 ? words[2] : null, words[0].equals("longrow"));
					break;
				case "marker":
					app.marker(Integer.parseInt(words[1]));
					break;
				case "back":
					app.back();
					break;
				case "launch":
					app.launch();
					break;
				case "swipe":
					app.swipe("left".equals(words[1]), words.length > 2 ? words[2] : null);
					break;
				case "pull":
					app.pull("down".equals(words[1]), words.length > 2 ? words[2] : null);
					break;
				case "pick":
					app.pick(new File(rest));
					break;
				case "gps":
					app.gps(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
					break;
				case "msg":
					io.rong.imlib.RongIMClient.receiveMessage(words[1], words.length > 2 ? words[2] : "");
					app.settle();
					break;
				case "wait":
					app.settle();
					break;
				case "quit":
					return;
				case "":
					continue;
				default:
					System.out.println("commands: show | type ID TEXT | click ID-or-TEXT | longclick ID-or-TEXT | row N [LIST-ID] | longrow N [LIST-ID]"
							+ " | marker N | back | launch | swipe left|right [ID] | pull down|up [ID] | pick FILE | gps LAT LNG | msg FROM-USER-ID TEXT | wait | quit");
					continue;
				}
				System.out.print(app.show());
			} catch (Exception e) {
				System.out.println("error: " + e);
			}
		}
	}
}
