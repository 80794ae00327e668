/*
 * An AWT applet, also runnable through main, that loads team, opponent and player season stats
 * from fixed-width text at URLs and ranks players by a chosen stat. init reads the teams first and
 * sets the league statics on Team from them. It then reads the players and computes each one,
 * because Player.compute reads those statics and the player's Team. After that, each text edit,
 * stat button or checkbox calls startAction. startAction reads the three fields, filters and sorts
 * the shared players array in place through sort, and refills the list. The statics last and
 * divflag carry the latest stat choice and scaling choice from one event to the next.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;

public class bball extends Applet
{
  /**
   * teamInfo gives team k the name at index k, so the team and opponent files must list their rows
   * in this order. A player row joins a team only if its 3-character team field equals one of
   * these codes.
   */
  String teamNames[] = { "atl", "bos", "cha", "chi", "cle", "dal", "den", "det", "gsw",
	"hou", "ind", "lac", "lal", "mem", "mia", "mil", "min", "njn", "nor", "nyk", "orl", "phi",
	"pho", "por", "sac", "san", "sea", "tor", "uta", "was" };

  Label label, label2, label3;
  TextField textField, textField2, textField3;

  Button b1 = new Button("PER"), b2 = new Button("Assists"),
	b3 = new Button("Rebounds"), b4 = new Button("SFO"), b5 = new Button("3pt%");
  Button b6 = new Button("Steals"), b7 = new Button("Blocks"),
	b8 = new Button("PPR"), b9 = new Button("Poss");
  Button bb = new Button("TS%"), bc = new Button("FT");
  Button b0 = new Button("Close");
  CheckboxGroup cbg = new CheckboxGroup();
  Checkbox x1 = new Checkbox("Per/min", cbg, true);
  Checkbox x2 = new Checkbox("Per/48 min", cbg, false);
  Checkbox x3 = new Checkbox("Per/game", cbg, false);
  Checkbox x4 = new Checkbox("Totals", cbg, false);

  /**
   * points counts the loaded players, stored in players[0..points). listnum is how many of the
   * front entries passed the current filters.
   */
  int points = 0, listnum;
  Team teams[] = new Team[30];
  /**
   * Fixed capacity of 600. sc runs parallel to this array, and swap keeps the two aligned.
   */
  Player players[] = new Player[600];
  List playerList = new List(24, false);

  /**
   * Set by getVals. A value of 0 means no position filter and no minutes cutoff. For desired, 0
   * means an empty list.
   */
  double despos, mincut, desired;
  String permin;

  static boolean standalone = false;
  /**
   * last holds a stat code from conv_b and divflag a scaling code from conv_c. They start at 1 and
   * 1, which is PER per minute.
   */
  static int last = 1, divflag = 1;
  /**
   * Multiplier applied to per-minute rates in sort: 1, 48, minutes per game, or total minutes.
   * Total minutes turns a rate back into a total.
   */
  double sc[] = new double[600];

  NumberFormat form = NumberFormat.getInstance();

  // colors
  Color backgrd = new Color(187, 102, 0); // brownish

  public void paint(Graphics g)
  {
    g.setColor(backgrd);
    g.fillRect(0, 0, getSize().width, getSize().height);
  }
  
  /**
   * getVals must run before sort, because sort reads despos and mincut. desired then caps how many
   * of the sorted front entries are shown.
   */
  void startAction(int x, int sortflag)
  {
    getVals();
    sort(x, sortflag);
    if (listnum > (int) desired)
	listnum = (int) desired;
    if (playerList.getItemCount() > 0)
	playerList.removeAll();
    for (int k = 0; k < listnum; k++)
	showPlayer(k, players[k].name, players[k].disp);
  }

  void showPlayer(int k, String name, double x)
  {
    // Pads ranks 1 to 9 with a space so they line up with two-digit ranks. For example, rank 9
    // gives " 9)" and rank 10 gives "10)".
    String y = form.format(x), z = k < 9 ? " " : "";
    playerList.addItem(z + (k+1) + ")    " + y + "    " + name);
  }

  public void init()
  {
    GridBagConstraints c = new GridBagConstraints();
    GridBagLayout grid = new GridBagLayout();
    setLayout(grid);
    c.weightx = 1;
    c.fill = c.HORIZONTAL;

    Toolkit.getDefaultToolkit().getFontList();
    setFont(new Font("Helvetica", Font.BOLD, 14));

    // Fixed at three decimals, so 15 shows as 15.000.
    form.setMaximumFractionDigits(3);
    form.setMinimumFractionDigits(3);

    // Fills teams[0..30), which the loop below needs and fileInfo later matches players against.
    teamInfo("http://hoops-data.example/09-10RD.Team.txt", "http://hoops-data.example/09-10RD.Team.Opp.txt");

    double sumpace = 0 , offleag = 0, rebleag = 0, gameleag = 0, ftm = 0, fta = 0, pf = 0, pts = 0, fgm = 0, ast = 0;
    for (int k = 0; k < 30; k++)
    {	teams[k].compute();
	sumpace += teams[k].pace;
	offleag += teams[k].off;
	rebleag += teams[k].reb;
	gameleag += teams[k].gp;
	ftm += teams[k].ftm;
	fta += teams[k].fta;
	pf += teams[k].pf;
	pts += teams[k].pts;
	fgm += teams[k].fgm;
	ast += teams[k].ast;
    }
    // leaguePace is the plain mean of the 30 team paces. lgdrb is the league share of rebounds
    // that are not offensive, so 3000 offensive out of 12000 total gives .75.
    Team.leaguePace = sumpace / 30;
    Team.lgdrb = 1 - offleag/rebleag;
    Team.lgftm = ftm / pf;
    Team.lgfta = fta / pf;
    // Example: with 100 points per team game and a league pace of .4, vop = 100 / 96 ≈ 1.042.
    Team.vop = pts / gameleag / (240*Team.leaguePace);
    // Example: ast/fgm = .6 and fgm/ftm = 2 give .667 - .5*.6/4 = .592.
    Team.factor = .667 - .5*(ast / fgm)/(2*(fgm/ftm));

    // Runs after the league statics are set and the teams are loaded, because the loop below calls
    // Player.compute on every loaded player.
    fileInfo("http://hoops-data.example/09-10RD.txt");

    // If no players load, both sums stay 0 and weight becomes NaN.
    double sper = 0, smin = 0;
    for (int k = 0; k < points; k++)
    {	players[k].compute();
	sper += players[k].per * players[k].mn;
	smin += players[k].mn;
    }
    // scale so the minutes-weighted league average PER is 15
    Player.weight = 15 / (sper/smin);

    // Labels go in column 0 and fields in column 1 on rows 0 to 2. c is reused for every
    // component, so gridwidth 2, set at the checkbox row, also applies to the later rows.
    label = new Label("Position (1-5): ");
    c.gridx=0; c.gridy=0;
    grid.setConstraints(label, c);
    label.setBackground(backgrd);
    add(label);
    textField = new TextField(6);
    c.gridx=1; c.gridy=0;
    grid.setConstraints(textField, c);
    textField.setBackground(Color.white);
    // Every keystroke re-runs the ranking with the last stat and scaling choices.
    textField.addTextListener(new txt());
    add(textField);

    label2 = new Label("Minutes cutoff: ");
    c.gridx=0; c.gridy=1;
    grid.setConstraints(label2, c);
    label2.setBackground(backgrd);
    add(label2);
    textField2 = new TextField(6);
    c.gridx=1; c.gridy=1;
    grid.setConstraints(textField2, c);
    textField2.setBackground(Color.white);
    textField2.addTextListener(new txt());
    add(textField2);

    label3 = new Label("Number to list: ");
    c.gridx=0; c.gridy=2;
    grid.setConstraints(label3, c);
    label3.setBackground(backgrd);
    add(label3);
    textField3 = new TextField(6);
    c.gridx=1; c.gridy=2;
    grid.setConstraints(textField3, c);
    textField3.setBackground(Color.white);
    textField3.addTextListener(new txt());
    add(textField3);

    Panel cpan = new Panel();
    cpan.setBackground(backgrd);
    x1.addItemListener(new cb());
    x2.addItemListener(new cb());
    x3.addItemListener(new cb());
    x4.addItemListener(new cb());
    cpan.add(x1);
    cpan.add(x2);
    cpan.add(x3);
    cpan.add(x4);
    c.gridx=0; c.gridy=3; c.gridwidth=2;
    grid.setConstraints(cpan, c);
    add(cpan);

    Panel p1 = new Panel();
    p1.setBackground(backgrd);
    b1.addActionListener(new but());
    b2.addActionListener(new but());
    b3.addActionListener(new but());
    b4.addActionListener(new but());
    b9.addActionListener(new but());
    bc.addActionListener(new but());
    p1.add(b1);
    p1.add(b2);
    p1.add(b3);
    p1.add(b4);
    p1.add(b9);
    p1.add(bc);
    c.gridx=0; c.gridy=4;
    grid.setConstraints(p1, c);
    add(p1);

    Panel p2 = new Panel();
    p2.setBackground(backgrd);
    bb.addActionListener(new but());
    b5.addActionListener(new but());
    b6.addActionListener(new but());
    b7.addActionListener(new but());
    b8.addActionListener(new but());
    b0.addActionListener(new but());
    p2.add(bb);
    p2.add(b5);
    p2.add(b6);
    p2.add(b7);
    p2.add(b8);
    // Close is shown only when running standalone, since conv_b answers it with System.exit.
    if (standalone)
    	p2.add(b0);
    c.gridx=0; c.gridy=5;
    grid.setConstraints(p2, c);
    add(p2);
    c.gridx=0; c.gridy=6;
    grid.setConstraints(playerList, c);
    playerList.setBackground(Color.yellow);
    playerList.setForeground(Color.blue);
    add(playerList);
  }
  
  class txt implements TextListener {
	public void textValueChanged(TextEvent e) {
		startAction(last, divflag);
	}
  }
  
  class but implements ActionListener {
	public void actionPerformed(ActionEvent e)
	{
		// The chosen stat is stored before startAction so later text and checkbox events reuse it.
		last = conv_b(e);
		startAction(last, divflag);
	}
  }

  class cb implements ItemListener
  {	public void itemStateChanged(ItemEvent e)
	{
		divflag = conv_c(e);
		startAction(last, divflag);
	}
  }

  public void getVals()
  {
    String y1 = textField.getText(), y2 = textField2.getText(), y3 = textField3.getText();
    try { despos = y1.length() > 0 ? Double.valueOf(y1).doubleValue() : 0; }
    catch (NumberFormatException e) { despos = 0; }
    try { mincut = y2.length() > 0 ? Double.valueOf(y2).doubleValue() : 0; }
    catch (NumberFormatException e) { mincut = 0; }
    try { desired = y3.length() > 0 ? Double.valueOf(y3).doubleValue() : 0; }
    catch (NumberFormatException e) { desired = 0; }
  }

  /**
   * Maps a button label to the stat code that sort switches on. Codes skip 10, and an unknown
   * label falls back to 1 (PER).
   */
  public int conv_b(ActionEvent e)
  {
    if (e.getActionCommand().equals("Close"))
	System.exit(0);
    if (e.getActionCommand().equals("PER"))
	return 1;
    if (e.getActionCommand().equals("Assists"))
	return 2;
    if (e.getActionCommand().equals("Rebounds"))
	return 3;
    if (e.getActionCommand().equals("SFO"))
	return 4;
    if (e.getActionCommand().equals("3pt%"))
	return 5;
    if (e.getActionCommand().equals("Steals"))
	return 6;
    if (e.getActionCommand().equals("Blocks"))
	return 7;
    if (e.getActionCommand().equals("PPR"))
	return 8;
    if (e.getActionCommand().equals("Poss"))
	return 9;
    if (e.getActionCommand().equals("TS%"))
	return 11;
    if (e.getActionCommand().equals("FT"))
	return 12;
    return 1;
  }

  /**
   * Matches the item against the checkbox labels, giving 1 to 4 for sort's sortflag. Anything else
   * gives 1.
   */
  public int conv_c(ItemEvent e)
  {
    if (e.getItem().equals("Per/min"))
	return 1;
    if (e.getItem().equals("Per/48 min"))
	return 2;
    if (e.getItem().equals("Per/game"))
	return 3;
    if (e.getItem().equals("Totals"))
	return 4;
    return 1;
  }

  public String parseString(BufferedReader br, int length) throws IOException
  {
    StringBuffer sb = new StringBuffer(0);
    for (int k = 0; k < length; k++)
	sb.append((char) br.read());
    return sb.toString();
  }

  /**
   * Double.valueOf accepts the surrounding padding spaces. A blank field, or the characters read
   * past end of stream, throw NumberFormatException instead.
   */
  public double parseValue(BufferedReader br, int length) throws IOException
  {
    StringBuffer sb = new StringBuffer(0);
    for (int k = 0; k < length; k++)
	sb.append((char) br.read());
    String y = sb.toString();
    return Double.valueOf(y).doubleValue();
  }

  /**
   * Each record is name 18, team 3, position 3, then numeric columns of fixed widths. Reading
   * stops through the NumberFormatException caught below, after finally has closed the reader.
   */
  public void fileInfo(String location) {
    try {
      URL url = new URL(location);
      URLConnection conn = url.openConnection();
      conn.setDoInput(true);
      conn.setAllowUserInteraction(false);
      BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream() ));

      try {
      br.readLine(); // title

      // reads fixed-width records until a field fails to parse
      for (;;) {
	Player p = new Player();

	p.name = parseString(br, 18); // name
	// The position codes are right-aligned, so " PG" gives 1 and "  C" gives 5. Any other code
	// leaves pos at 0, which matches no position filter and counts as 3 or less for sfo.
	String teamInit = parseString(br, 3), posInit = parseString(br, 3);
	if (posInit.equals(" PG")) p.pos = 1;
	if (posInit.equals(" SG")) p.pos = 2;
	if (posInit.equals(" SF")) p.pos = 3;
	if (posInit.equals(" PF")) p.pos = 4;
	if (posInit.equals("  C")) p.pos = 5;
	p.gp = parseValue(br, 3);
	p.mn = parseValue(br, 5);
	p.fgm = parseValue(br, 5);
	p.fga = parseValue(br, 5);
	p.fgmsd = p.fga - p.fgm;
	p.treym = parseValue(br, 4);
	p.treya = parseValue(br, 4);
	p.ftm = parseValue(br, 4);
	p.fta = parseValue(br, 5);
	p.ftmsd = p.fta - p.ftm;
	p.off = parseValue(br, 4);
	p.reb = parseValue(br, 5);
	p.ast = parseValue(br, 5);
	p.stl = parseValue(br, 4);
	p.to = parseValue(br, 4);
	p.blk = parseValue(br, 4);
	p.pf = parseValue(br, 4);
	// Column read and discarded to keep the later fields aligned.
	parseValue(br, 4);
	p.pts = parseValue(br, 6); // points
	br.readLine(); // rest of line

	// A player whose team code matches no entry in teamNames is dropped and not counted.
	for (int k = 0; k < 30; k++)
	    if (teamInit.equals(teams[k].name))
	    {	p.team = teams[k];
		players[points++] = p; }
      } // for
      } finally { br.close(); }
    } // try
    catch (IOException e) { throw new RuntimeException(e); }
    catch (NumberFormatException e) {
	// Reached as the normal end of the data, so the count printed is the number of players kept.
	System.out.println("Done reading " + points + " players"); }
  }

  /**
   * Reads 30 rows in step from both files, so row k of each must be the same team, since names
   * come from teamNames and not from the file. Many columns are read and discarded only to keep
   * alignment. A malformed field here is not caught, so NumberFormatException leaves init.
   */
  public void teamInfo(String location, String location2) {
    try {
      URL url = new URL(location);
      URLConnection conn = url.openConnection();
      conn.setDoInput(true);
      conn.setAllowUserInteraction(false);
      BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream() ));
      try {
      br.readLine(); // title
      URL url2 = new URL(location2);
      URLConnection conn2 = url2.openConnection();
      conn2.setDoInput(true);
      conn2.setAllowUserInteraction(false);
      BufferedReader br2 = new BufferedReader(new InputStreamReader(conn2.getInputStream() ));
      try {
      br2.readLine(); // title

      for (int k = 0; k < 30; k++) {
	Team t = new Team();

	parseString(br, 21);
	t.name = teamNames[k];
	t.gp = parseValue(br, 2);
	// gp is the sum of the 2-wide and 5-wide fields that follow the skipped 21 characters.
	t.gp += parseValue(br, 5);
	t.mn = parseValue(br, 6);
	t.fgm = parseValue(br, 5);
	t.fga = parseValue(br, 5);
	parseValue(br, 5);
	parseValue(br, 5);
	t.ftm = parseValue(br, 5);
	t.fta = parseValue(br, 5);
	t.off = parseValue(br, 5);
	t.reb = parseValue(br, 5);
	t.ast = parseValue(br, 5);
	parseValue(br, 5);
	t.to = parseValue(br, 5);
	parseValue(br, 5);
	t.pf = parseValue(br, 5);
	t.pts = parseValue(br, 6);
	br.readLine(); // rest of line

	parseString(br2, 21);
	parseValue(br2, 2);
	parseValue(br2, 5);
	parseValue(br2, 6);
	parseValue(br2, 5);
	// Only opponent fga, fta, off and to are kept; they feed Team.compute's pace.
	t.fga_o = parseValue(br2, 5);
	parseValue(br2, 5);
	parseValue(br2, 5);
	parseValue(br2, 5);
	t.fta_o = parseValue(br2, 5);
	t.off_o = parseValue(br2, 5);
	parseValue(br2, 5);
	parseValue(br2, 5);
	parseValue(br2, 5);
	t.to_o = parseValue(br2, 5);
	br2.readLine(); // rest of line

	teams[k] = t;
      } // for
      } finally { br2.close(); }
      } finally { br.close(); }
    } // try
    catch (IOException e) { throw new RuntimeException(e); }
  }
  
  /**
   * Each filter moves the qualifying players to the front by pairwise swaps, then sets listnum at
   * the first one that fails. Later filters only look inside that prefix.
   */
  void sort(int sortkey, int sortflag)
  {
    listnum = points;
    int k, i, j;
    for (k = 0; k < listnum; k++)
      sc[k] = 1;

    // position
    if (despos != 0) {
      // Loops over all points, because this is the first filter. If every player matches, listnum
      // stays points.
      for (k = 0; k < points - 1; k++)
	for (i = k + 1; i < points; i++)
	  if ((players[k].pos != despos) && (players[i].pos == despos))
	    swap(k, i);
      for (k = 0; k < points; k++)
	if (players[k].pos != despos) {
	  listnum = k; break; }
    }

    // minutes cutoff
    for (k = 0; k < listnum - 1; k++)
      for (i = k + 1; i < listnum; i++)
	if ((players[k].mn < mincut) && (players[i].mn >= mincut))
	  swap(k, i);
    // Keeps players with mn at least mincut, so a cutoff of 0 keeps everyone.
    for (k = 0; k < listnum; k++)
      if (players[k].mn < mincut) {
	listnum = k; break; }
 
    // threept
    if (sortkey == 5) {
      for (k = 0; k < listnum - 1; k++)
	for (i = k + 1; i < listnum; i++)
	  if ((players[k].treym < 10.0) && (players[i].treym >= 10.0))
	    swap(k, i);
      for (k = 0; k < listnum; k++)
	if (players[k].treym < 10.0) {
	  listnum = k; break; }
    }

    // FT: keep only players with sfo of at least 10
    if (sortkey == 12) {
      for (k = 0; k < listnum - 1; k++)
	for (i = k + 1; i < listnum; i++)
	  if ((players[k].sfo < 10) && (players[i].sfo >= 10))
	    swap(k, i);
      for (k = 0; k < listnum; k++)
	if (players[k].sfo < 10) {
	  listnum = k; break; }
    }

    // sc is filled only after filtering, so its entries line up with the players now at the front.
    if (sortflag == 4) {
      for (k = 0; k < listnum; k++)
	sc[k] = players[k].mn;
    }
    if (sortflag == 3) {
      for (k = 0; k < listnum; k++)
	sc[k] = players[k].mn / players[k].gp;
    }
    if (sortflag == 2) {
      for (k = 0; k < listnum; k++)
	sc[k] = 48;
    }
    // Stat codes 1, 4, 5, 8, 11 and 12 ignore sc, so the scaling checkboxes only affect codes 2,
    // 3, 6, 7 and 9. Example: 400 assists in 2000 minutes over 80 games gives .2 per minute, 9.6
    // per 48, 5 per game or 400 in total.
    for (k = 0; k < listnum; k++) {
      switch (sortkey) {
	case 1: players[k].disp = players[k].per * Player.weight; break;
	case 2: players[k].disp = players[k].ast / players[k].mn * sc[k]; break;
	case 3: players[k].disp = players[k].reb / players[k].mn * sc[k]; break;
	case 4: players[k].disp = players[k].sfo; break;
	case 5: players[k].disp = players[k].treym / players[k].treya; break;
	case 6: players[k].disp = players[k].stl / players[k].mn * sc[k]; break;
	case 7: players[k].disp = players[k].blk / players[k].mn * sc[k]; break;
	// Example: 300 assists, 100 turnovers and 2000 minutes give (200 - 100) * 100 / 2000 = 5.
	case 8: players[k].disp = (2./3*players[k].ast - players[k].to)*100 / players[k].mn; break;
	case 9: players[k].disp = players[k].poss / players[k].mn * sc[k]; break;
	// Example: 1000 points, 700 fga and 250 fta give 500 / 810 ≈ .617.
	case 11: players[k].disp = players[k].pts * .5/(players[k].fga + .44*players[k].fta); break;
	// Using the same 700 fga and 250 fta gives 110 / 810 ≈ .136.
	case 12: players[k].disp = .44*players[k].fta/(players[k].fga + .44*players[k].fta); break;
      } 
    }
    // sort in place, descending
    for (k = 0; k < listnum - 1; k++)
      for (i = k + 1; i < listnum; i++)
        if (players[k].disp < players[i].disp)
	  swap(k, i);
  }

  /**
   * Swaps sc along with players so each multiplier stays with its player.
   */
  void swap(int k, int i)
  {
    Player tmp;
    tmp = players[k];
    players[k] = players[i];
    players[i] = tmp;
    double td;
    td = sc[k];
    sc[k] = sc[i];
    sc[i] = td;
  }

  void processPlayer(String y)
  {
    // Sorts the players by PER per minute. With the fields empty, desired is 0, so the list stays
    // empty but the array is still ordered.
    startAction(1, 1);

    // Prints the first player in PER order whose padded 18-character name starts with y, or
    // nothing if none does.
    for (int k=0; k < points; k++)
      if (players[k].name.startsWith(y))
      {
        System.out.println(form.format(players[k].per * Player.weight) + " " + y);
	break;
      }
  }
  
  public static void main(String[] args)
  {
    bball x = new bball();
    // Must be set before init so the Close button gets added.
    standalone = true;
    x.init();

    // With one argument, prints that player's PER and exits; otherwise shows the applet in a
    // 400×750 frame.
    if (args.length == 1)
    {	x.processPlayer(args[0]);
	System.exit(0); }
    else
    {	Frame f = new Frame("Basketball Computations");
	f.setSize(400, 750);
	f.add("Center", x);
  	f.show();
    }
  }

} // endclass
