/**
 * Holds one player's season totals. compute copies team and league rates from its Team and the
 * Team statics, then derives a pace-scaled rating, a possessions figure and sfo. It therefore
 * needs team set and the statics filled first.
 */
class Player
{
  static double weight;
  String name;
  Team team;

  double gp, mn, pts, ast, to, fgmsd, ftmsd, off, reb, stl, blk, pf, pos;
  double per;
  double poss;
  double sfo;
  double fgm, fga, ftm, fta, treym, treya;
  double disp;     // display value

  // team stuff
  double teamast;
  double pace;

  // league stuff

  double lgdrb, lgftm, lgfta, vop, factor;
 
  void compute()
  {
    teamast = team.teamast;
    pace = Team.leaguePace/team.pace;
    lgdrb = Team.lgdrb;
    lgftm = Team.lgftm;
    lgfta = Team.lgfta;
    vop = Team.vop;
    factor = Team.factor;

    per = (treym + .667*ast + (2 - factor*teamast)*fgm + (1 + (1-teamast) + .667*teamast)*.5*ftm 
			- vop*to - vop*fgmsd*lgdrb - vop*ftmsd*.44*(.44+.56*lgdrb) 
			+ vop*(1-lgdrb)*(reb-off) + vop*lgdrb*off + vop*stl + vop*lgdrb*blk
			- (lgftm - .44*vop*lgfta)*pf)
		/mn * pace;

    poss = (off + stl) * pace;

    // Example: fga 700, fta 250, off 50 and mn 2000 give 36*760/2000 = 13.68. A pos of 3 or less
    // then adds -.5, giving 13.18.
    sfo = 36 * (fga + .44*fta - off)/mn + (pos <= 3 ? -.5 : 1.5);
  }
}
