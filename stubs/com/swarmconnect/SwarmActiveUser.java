// Stand-in for the leaderboard service's signed-in player.
package com.swarmconnect;

public class SwarmActiveUser {
}
