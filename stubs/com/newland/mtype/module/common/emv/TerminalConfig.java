// Stand-in for the Newland ME-series reader SDK's TerminalConfig.
package com.newland.mtype.module.common.emv;

public class TerminalConfig {
}
