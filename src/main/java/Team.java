/**
 * Holds one team's season totals. compute derives assists per made field goal and a pace figure,
 * which Player.compute later reads.
 */
class Team
{
  String name;
  double gp, mn, fgm, fga, ftm, fta, ast, off, reb, to, pf, pts;
  double teamast, pace, fga_o, fta_o, off_o, to_o;

  static double leaguePace, lgdrb, lgftm, lgfta, vop, factor;

  void compute()
  {
    teamast = ast/fgm;
    pace = (.44*fta + fga + to - off + fga_o + .44*fta_o + to_o - off_o)/(2*mn);
  }
}
