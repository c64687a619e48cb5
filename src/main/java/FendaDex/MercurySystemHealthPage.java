/*
 * Combines the node status and syslog pages into one tabbed page with the NodeStatus role.
 */
package FendaDex;

public class MercurySystemHealthPage extends MercuryTabbedPage
{
	public MercurySystemHealthPage(IMercuryApp app)
	{
		super(
				app,
				new IMercuryPage[]
				{
					new MercuryNodeStatusPage(app),
					new MercurySyslogPage(app)
				},
				MercuryPageRoleEnum.NodeStatus
			);
	}
}
