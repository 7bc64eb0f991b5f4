package com.priterex.esports.bean;

/**
 * Match sign-up entry, with every field kept as a string.
 */
public class GameSign {

	/**比赛项目**/
	public String ssbt;
	/**比赛费用**/
	public String jfje;
	/**比赛id**/
	public String yyjlid;
	/**报名类型**/
	public String bmlx;
	
}
