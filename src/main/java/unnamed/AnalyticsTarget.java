/*
 * Destination choices ALL and FIREBASE, which the tracker passes in an EnumSet.
 */
package unnamed;

/**
 * 分析事件的发送目标。
*/

public enum AnalyticsTarget {
ALL, FIREBASE
}
