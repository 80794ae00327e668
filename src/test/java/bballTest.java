/*
 * Drives bball's buttons and checkboxes against the season files in stubs/ and checks the rows its
 * player list then shows. A local HTTP server starts once for the class, and each test gets a
 * fresh bball that has already run init(). Handlers are called directly with hand-built events
 * instead of through a window, so their results can be read back at once.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

// Runs bball on the season in stubs/, served by its stand-in HoopsData through the JVM's proxy settings.
public class bballTest
{
  static HttpServer server;
  bball x;

  @BeforeClass public static void startData() throws Exception
  {
    // Port 0 lets the OS pick a free port, and the real port is read back from the server's
    // address for the proxy setting.
    server = HoopsData.start(0);
    // These properties are set before any test builds a bball, so its plain HTTP requests reach
    // this server, which serves the file named by the last part of the path.
    System.setProperty("http.proxyHost", "localhost");
    System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
  }

  @AfterClass public static void stopData()
  {
    server.stop(0);
  }

  @Before public void start()
  {
    x = new bball();
    x.init();
  }

  void press(Button b)
  {
    // Only the first registered listener gets the event, so this relies on init() having attached
    // the button's handler first.
    b.getActionListeners()[0].actionPerformed(
	new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand()));
  }

  void choose(Checkbox c)
  {
    c.getItemListeners()[0].itemStateChanged(
	new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c.getLabel(), ItemEvent.SELECTED));
  }

  String line(int k)
  {
    // Rows are padded with spaces, and trimming lets tests match them with endsWith or as exact
    // strings.
    return x.playerList.getItem(k).trim();
  }

  @Test public void printsOnePlayersPer()
  {
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    // processPlayer writes its result to standard output, and the finally block restores the
    // stream even if the call throws.
    System.setOut(new PrintStream(buf));
    try { x.processPlayer("Chris Paul"); }
    finally { System.setOut(out); }
    // worked out from Paul's line, New Orleans' and the league's totals in stubs/
    assertEquals("19.145 Chris Paul" + System.lineSeparator(), buf.toString());

    // Across all loaded players, the minutes-weighted mean of per times Player.weight must come to
    // 15.
    double sum = 0, min = 0;
    for (int k = 0; k < x.points; k++) {
      sum += x.players[k].per * Player.weight * x.players[k].mn;
      min += x.players[k].mn;
    }
    assertEquals(15, sum / min, 1e-9);
  }

  @Test public void ranksByStatFilteredByPositionMinutesAndNumber() throws Exception
  {
    x.textField3.setText("5");
    press(x.b1);
    assertEquals(5, x.playerList.getItemCount());
    assertTrue(line(0).endsWith("LeBron James"));
    // A row's second space-separated field is its stat, parsed with bball's own format, and the
    // values must not increase down the list.
    for (int k = 1; k < 5; k++)
      assertTrue(x.form.parse(line(k - 1).split(" +")[1]).doubleValue()
	  >= x.form.parse(line(k).split(" +")[1]).doubleValue());

    // the four centers, by PER
    x.textField.setText("5");
    x.textField3.setText("30");
    press(x.b1);
    assertEquals(4, x.playerList.getItemCount());
    assertTrue(line(0).endsWith("Dwight Howard"));
    assertTrue(line(1).endsWith("Joakim Noah"));
    assertTrue(line(2).endsWith("Marcus Camby"));
    assertTrue(line(3).endsWith("Ben Wallace"));

    // 1000 lies between the fewest minutes, 312, and the next, 1712
    x.textField.setText("");
    x.textField2.setText("1000");
    press(x.b1);
    assertEquals(17, x.playerList.getItemCount());
    for (int k = 0; k < 17; k++)
      assertFalse(line(k).endsWith("Brian Scalabrine"));

    // An empty count field yields an empty list.
    x.textField3.setText("");
    press(x.b1);
    assertEquals(0, x.playerList.getItemCount());
  }

  @Test public void scalesCountingStatsByRateBasis()
  {
    x.textField3.setText("1");
    press(x.b2);
    // x2 gives rates per 48 minutes of mn, and x4 gives plain season totals.
    choose(x.x2);
    assertEquals("1)    15.988    Steve Nash", line(0)); // 892 / 2678 * 48
    choose(x.x4);
    assertEquals("1)    892.000    Steve Nash", line(0));
  }

  @Test public void threesAndFreeThrowRateDropPlayersUnderTen()
  {
    x.textField3.setText("30");
    press(x.b5);
    assertEquals(12, x.playerList.getItemCount()); // six made fewer than 10 threes
    for (int k = 0; k < 12; k++)
      assertTrue(x.players[k].treym >= 10);

    // The count field still holds 30 from the threes query above.
    press(x.bc);
    assertEquals(12, x.playerList.getItemCount()); // six have SFO under 10
    for (int k = 0; k < 12; k++)
      assertTrue(x.players[k].sfo >= 10);
  }
}
