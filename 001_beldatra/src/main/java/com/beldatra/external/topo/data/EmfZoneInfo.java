package com.beldatra.external.topo.data;

import java.util.Date;
import java.util.TimeZone;

/**
 * Holds a time zone as a raw offset in minutes plus daylight-saving start and end rules. Each
 * constructor also resets the shared static local offset from the JVM default zone.
 */
public class EmfZoneInfo {
	
	/**
	 * 时区偏移，单位为分钟.
	 */
	public int zone;
	
	/**
	 * 时区名字.
	 */
	private String zoneName;

	/**
	 * 夏令日的偏移.
	 * 单位为分钟.
	 */
	public int dayLightOffset;

	/**
	 * 夏令开始日期时间信息.
	 */
	public EmfDayLightDate dayLightStartTime;

	/**
	 * 夏令结束日期时间信息.
	 */
	public EmfDayLightDate dayLightEndTime;
	
	/**
	 * This is static, so every constructed instance overwrites it for all instances. It starts at
	 * 480 minutes and is replaced by the default zone's raw offset.
	 */
	private static int  localZoneRowOffset = 8 * 60;
	
	
	
	/**
	 * 显示信息，如：(UTC+08:00)--北京，重庆，中国时间，香港时间，台北时间.
	 */
	private String displayInfo = "";
	 
	
	/**
	 * 默认构造函数.
	 */
	public  EmfZoneInfo(){
		TimeZone local = TimeZone.getDefault();
		zoneName = local.getID();
		// The raw offset is in milliseconds, so it is divided down to minutes. For example,
		// 28800000 ms becomes 480.
		this.localZoneRowOffset = (local.getRawOffset()) / 1000 / 60;
		this.displayInfo = "";
		
		// The default instance takes the JVM default zone's raw offset and has no daylight shift.
		this.zone = localZoneRowOffset;
		this.dayLightOffset = 0;
		this.dayLightStartTime = new EmfDayLightDate();
		this.dayLightEndTime = new EmfDayLightDate();
		
	}
	
	/**
	 * 构造函数.
	 * @param iZone 时区偏移，单位分钟
	 * @param iDayLightOffset 夏令日的偏移，单位分钟
	 * @param oDayLightStartTime 夏令开始日期时间信息
	 * @param oDayLightEndTime 夏令结束日期时间信息
	 */
	public EmfZoneInfo(final int iZone,
						final int iDayLightOffset,
						final EmfDayLightDate oDayLightStartTime,
						final EmfDayLightDate oDayLightEndTime){
		TimeZone local = TimeZone.getDefault();
		zoneName = local.getID();
		this.localZoneRowOffset = (local.getRawOffset()) / 1000 / 60;
		this.displayInfo = "";
		
		this.zone = iZone;
		this.dayLightOffset = iDayLightOffset;
		this.dayLightStartTime = oDayLightStartTime;
		this.dayLightEndTime = oDayLightEndTime;
		// blurZoneNameByOffset reads the zone field rather than its argument, so zone must be
		// assigned before this call.
		this.zoneName = blurZoneNameByOffset(iZone);
	}
	
	/**
	 * 构造函数.
	 * @param iZone 时区偏移，单位分钟
	 * @param iDayLightOffset 夏令日的偏移，单位分钟
	 * @param oDayLightStartTime 夏令开始日期时间信息
	 * @param oDayLightEndTime 夏令结束日期时间信息
	 * @param zoneName 时区名字，为空时根据偏移生成
	 */
	public EmfZoneInfo(final int iZone,
						final int iDayLightOffset,
						final EmfDayLightDate oDayLightStartTime,
						final EmfDayLightDate oDayLightEndTime,String zoneName){
		TimeZone local = TimeZone.getDefault();
		this.zoneName = local.getID();
		this.localZoneRowOffset = (local.getRawOffset()) / 1000 / 60;
		this.displayInfo = "";
		
		this.zone = iZone;
		this.dayLightOffset = iDayLightOffset;
		this.dayLightStartTime = oDayLightStartTime;
		this.dayLightEndTime = oDayLightEndTime;
		// A null or empty name falls back to the first JVM zone ID matching iZone, or "" when none
		// matches.
		if (zoneName != null && !zoneName.isEmpty()) {
			this.zoneName = zoneName;
		} else {
			this.zoneName = blurZoneNameByOffset(iZone);
		}
	}
	
	
	/**
	 * get some year's dayLight Start Date.
	 * @param iYear int
	 * @return iYear's dayLightStartTime;
	 */
	public Date getDayLightStartTime(final int iYear) {
		// This returns null unless the start month precedes the end month and the start rule's
		// dayLightType is 0.
		Date rangeStartTmp = null;
		
		if (dayLightStartTime.month < dayLightEndTime.month) {
			//where start in the front of end time
			
			if (0 == dayLightStartTime.dayLightType) {
				//this is normal DateTime
				rangeStartTmp = new Date(iYear,
										dayLightStartTime.month, 
										dayLightStartTime.day,
										dayLightStartTime.hour,
										dayLightStartTime.minute,
										dayLightStartTime.second);

			}
		}
		return rangeStartTmp;
	}
	
	
	/**
	 * 标准时间转原时间.
	 * @param  oStandardTime  Standard Time.
	 * @return always null
	 */
	public Date standardTimeToLocalTime(final Date oStandardTime) {
		return null;
	}
	
	/**
	 * 非静态的toString();.
	 * 将EmfZoneInfo输出成字符串。
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("iZone=" + this.zone).append(" ")
		.append("iDayLightOffset" + this.dayLightOffset).append(" ")
		.append("StartTime:[" + this.dayLightStartTime + "],EndTime:[" + this.dayLightEndTime + "]");
		
		return sb.toString();
	}

	/**
	 * Get zoneName
	 * @return the zoneName
	 */
	public String getZoneName() {
		return zoneName;
	}

	/**
	 * Set zoneName.
	 *
	 * @param zoneName the zoneName to set
	 */
	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}
	
	/**
	 * according to offset generator a ZoneName.
	 * 
	 * @param offset
	 * @return zoneName
	 */
	private String blurZoneNameByOffset(int offset) {
		String tempName = "";
		
		//according to this zone up to
		String[] ids = TimeZone.getAvailableIDs(zone * 1000 * 60);
		if (ids != null && ids.length > 0) {
			// The first matching JVM ID is used, so the chosen name depends on the JVM's ID order.
			tempName = ids[0];
		}
		
		return tempName;
	}
	
	
	/**
	 * construct DisplayTimeZone Name.
	 */
	private void constructDisplayName() {
		
		//according to this zone up to
		String[] ids = TimeZone.getAvailableIDs(zone * 1000 * 60);
		TimeZone timezone = null;
		if (ids != null && ids.length > 0) {
			for (String id : ids) {
				if (id != null && id.equals(zoneName)) {
					timezone = TimeZone.getTimeZone(id);
					break;
				}
			}
		} else {
			//use GMT+
			StringBuffer sbTemp = new StringBuffer("");
			sbTemp.append("GMT");
			// zone is in minutes, ms2Hm expects milliseconds
			sbTemp.append(ms2Hm(Integer.valueOf(zone).intValue() * 60L * 1000L));
			this.displayInfo = sbTemp.toString();
			return;
		}
		
		if (timezone != null) {
			//UTC（+08:00）北京，重庆，中国时间，香港时间，台北时间
			StringBuffer sbTemp = new StringBuffer("");
			sbTemp.append("(UTC");
			sbTemp.append(ms2Hm(timezone.getRawOffset()));
			sbTemp.append(")--");
			sbTemp.append(timezone.getDisplayName());
			sbTemp.append(" (");
			sbTemp.append(zoneName);
			sbTemp.append(")");
			
			this.displayInfo = sbTemp.toString();
		}
	}
	
	/**
	 * This formats a millisecond offset as a sign, two-digit hours, a colon and two-digit minutes.
	 * For example, 28800000 gives "+08:00" and -19800000 gives "-05:30". Values under an hour keep
	 * their sign, so -1800000 gives "-00:30".
	 */
	public static String ms2Hm(long ms) {
		long hour = ms / 1000 / 60 / 60;
		long mins = (ms % (1000 * 60 * 60)) / (1000 * 60);
		// Hours and minutes are both non-positive here, so they are negated before padding.
		if (ms < 0) {
			String longHour = Long.toString(-hour);
			String mm = Long.toString(-mins);
			
			longHour = longHour.length() >= 2 ? longHour : ("0" + longHour);
			longHour = "-" + longHour;
			
			mm = mm.length() >= 2 ? mm : ("0" + mm);
			
			return String.valueOf(longHour + ":" + mm);
		} else {
			
			String longHour = Long.toString(hour);
			String mm = Long.toString(mins);
			
			longHour = longHour.length() >= 2 ? longHour : ("0" + longHour);
			longHour = "+" + longHour;
			
			mm = mm.length() >= 2 ? mm : ("0" + mm);
			
			return String.valueOf(longHour + ":" + mm);
		}
	}

	/**
	 * Get displayInfo
	 * @return the displayInfo
	 */
	public String getDisplayInfo() {
		// The display text is recomputed on every call, so it follows later changes to zone or
		// zoneName.
		constructDisplayName();
		return displayInfo;
	}
	
	
	

}
