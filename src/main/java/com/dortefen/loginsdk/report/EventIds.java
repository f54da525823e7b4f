/*
 * Holds the numeric event IDs passed as the first argument to ActionTracker.report() and
 * reportWithParams(). Each constant is a long whose value matches the number in its name.
 */
package com.dortefen.loginsdk.report;

/**
 * 登录 SDK 上报的埋点事件 ID
 */
@SuppressWarnings("unused")
public final class EventIds {

    /**
     * Together the constants cover 10088 through 10209, except that there is no 10096 and no
     * 10107. The groups below are not in numeric order, so search by value before adding a
     * constant: Java accepts two names with the same value.
     */
    public static final long EVENT_10106 = 10106L;
    public static final long EVENT_10108 = 10108L;
    public static final long EVENT_10109 = 10109L;
    public static final long EVENT_10110 = 10110L;
    public static final long EVENT_10111 = 10111L;
    public static final long EVENT_10112 = 10112L;
    public static final long EVENT_10113 = 10113L;
    public static final long EVENT_10114 = 10114L;
    public static final long EVENT_10115 = 10115L;
    public static final long EVENT_10116 = 10116L;

    public static final long EVENT_10149 = 10149L;
    public static final long EVENT_10150 = 10150L;
    public static final long EVENT_10151 = 10151L;
    public static final long EVENT_10152 = 10152L;
    public static final long EVENT_10153 = 10153L;
    public static final long EVENT_10154 = 10154L;

    public static final long EVENT_10155 = 10155L;
    public static final long EVENT_10156 = 10156L;
    public static final long EVENT_10157 = 10157L;
    public static final long EVENT_10158 = 10158L;
    public static final long EVENT_10159 = 10159L;
    public static final long EVENT_10160 = 10160L;

    public static final long EVENT_10117 = 10117L;
    public static final long EVENT_10118 = 10118L;
    public static final long EVENT_10119 = 10119L;
    public static final long EVENT_10120 = 10120L;

    /**
     * This group, with 10095 and 10097 through 10105 below, is the low end of the range. 10095 is
     * followed directly by 10097.
     */
    public static final long EVENT_10088 = 10088L;
    public static final long EVENT_10089 = 10089L;
    public static final long EVENT_10090 = 10090L;
    public static final long EVENT_10091 = 10091L;
    public static final long EVENT_10092 = 10092L;
    public static final long EVENT_10093 = 10093L;
    public static final long EVENT_10094 = 10094L;

    public static final long EVENT_10095 = 10095L;

    public static final long EVENT_10097 = 10097L;
    public static final long EVENT_10098 = 10098L;
    public static final long EVENT_10099 = 10099L;
    public static final long EVENT_10100 = 10100L;

    public static final long EVENT_10101 = 10101L;

    public static final long EVENT_10102 = 10102L;

    public static final long EVENT_10103 = 10103L;

    public static final long EVENT_10104 = 10104L;

    public static final long EVENT_10105 = 10105L;

    public static final long EVENT_10147 = 10147L;
    public static final long EVENT_10148 = 10148L;

    public static final long EVENT_10161 = 10161L;
    public static final long EVENT_10162 = 10162L;

    public static final long EVENT_10163 = 10163L;
    public static final long EVENT_10164 = 10164L;
    public static final long EVENT_10165 = 10165L;

    public static final long EVENT_10166 = 10166L;
    public static final long EVENT_10167 = 10167L;

    public static final long EVENT_10168 = 10168L;
    public static final long EVENT_10169 = 10169L;

    public static final long EVENT_10170 = 10170L;
    public static final long EVENT_10171 = 10171L;

    public static final long EVENT_10172 = 10172L;
    public static final long EVENT_10173 = 10173L;

    public static final long EVENT_10174 = 10174L;
    public static final long EVENT_10175 = 10175L;

    public static final long EVENT_10176 = 10176L;
    public static final long EVENT_10177 = 10177L;
    public static final long EVENT_10178 = 10178L;
    public static final long EVENT_10179 = 10179L;
    public static final long EVENT_10180 = 10180L;
    public static final long EVENT_10181 = 10181L;

    public static final long EVENT_10182 = 10182L;
    public static final long EVENT_10183 = 10183L;

    public static final long EVENT_10184 = 10184L;

    /**
     * 10121 to 10146 form one unbroken run and fill the gap between the 10117 group and 10147
     * above.
     */
    public static final long EVENT_10121 = 10121L;
    public static final long EVENT_10122 = 10122L;
    public static final long EVENT_10123 = 10123L;
    public static final long EVENT_10124 = 10124L;
    public static final long EVENT_10125 = 10125L;
    public static final long EVENT_10126 = 10126L;
    public static final long EVENT_10127 = 10127L;
    public static final long EVENT_10128 = 10128L;
    public static final long EVENT_10129 = 10129L;
    public static final long EVENT_10130 = 10130L;
    public static final long EVENT_10131 = 10131L;
    public static final long EVENT_10132 = 10132L;
    public static final long EVENT_10133 = 10133L;
    public static final long EVENT_10134 = 10134L;
    public static final long EVENT_10135 = 10135L;
    public static final long EVENT_10136 = 10136L;
    public static final long EVENT_10137 = 10137L;
    public static final long EVENT_10138 = 10138L;
    public static final long EVENT_10139 = 10139L;
    public static final long EVENT_10140 = 10140L;
    public static final long EVENT_10141 = 10141L;
    public static final long EVENT_10142 = 10142L;
    public static final long EVENT_10143 = 10143L;
    public static final long EVENT_10144 = 10144L;
    public static final long EVENT_10145 = 10145L;
    public static final long EVENT_10146 = 10146L;

    /**
     * EVENT_10186 is the event LoginFlowTracker sends when a tracked login succeeds.
     */
    public static final long EVENT_10185 = 10185L;
    public static final long EVENT_10186 = 10186L;
    public static final long EVENT_10187 = 10187L;
    public static final long EVENT_10188 = 10188L;
    public static final long EVENT_10189 = 10189L;
    public static final long EVENT_10190 = 10190L;
    public static final long EVENT_10191 = 10191L;

    public static final long EVENT_10192 = 10192L;

    public static final long EVENT_10193 = 10193L;
    public static final long EVENT_10194 = 10194L;
    public static final long EVENT_10195 = 10195L;
    public static final long EVENT_10196 = 10196L;
    public static final long EVENT_10197 = 10197L;
    public static final long EVENT_10198 = 10198L;

    public static final long EVENT_10199 = 10199L;
    public static final long EVENT_10200 = 10200L;
    public static final long EVENT_10201 = 10201L;
    public static final long EVENT_10202 = 10202L;

    public static final long EVENT_10203 = 10203L;
    public static final long EVENT_10204 = 10204L;
    public static final long EVENT_10205 = 10205L;

    public static final long EVENT_10206 = 10206L;
    public static final long EVENT_10207 = 10207L;

    public static final long EVENT_10208 = 10208L;
    public static final long EVENT_10209 = 10209L;

}
