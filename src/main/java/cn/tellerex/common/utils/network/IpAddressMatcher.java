/*
 * Decides whether an IPv4 address text falls within any of a set of configured ranges. Each range
 * text is parsed once into inclusive low/high bounds for each of the four octets, either from CIDR
 * notation or from dotted octets holding single values or a-b spans. A "*" range switches the
 * whole matcher to match-all. isInRange accepts an address as soon as one stored range covers all
 * four of its octets.
 */
package cn.tellerex.common.utils.network;

import cn.tellerex.common.utils.JsonUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sun.net.util.IPAddressUtil;

public class IpAddressMatcher {

    private static final Logger log = LoggerFactory.getLogger(IpAddressMatcher.class);

    private Set<IpRange> ipRanges = new HashSet<>();
    /**
     * Set once any added range is "*" and never cleared.
     */
    private boolean matchAll = false;

    /**
     *
     * @param ipRangeTexts 允持多种写法： <br/>
     *                     192.168.1.1-100（192.168.1.1-192.168.1.100）<br/>
     *                     192.168.1.1,192.168.2.1（192.168.1.1和192.168.2.1）<br/>
     *                     192.168.1.1,192.168.2.1-5（192.168.1.1和192.168.2.1-192.168.2.5）
     *
     *                     192.168.1.1-5,192.168.2.1-5（192.168.1.1-192.168.1.5和192.168.2.1-192.168.2.5）
     *                     192.168.1.1,192.168.1.6,192.168.1.11-15（192.168.1.1，192.168.1.6以及192.168.1.11-192.168.1.15）
     */
    public IpAddressMatcher(String... ipRangeTexts){
        if(ArrayUtils.isNotEmpty(ipRangeTexts)){
            for(String ipRangeText:ipRangeTexts){
                if(ipRangeText.indexOf(',')>0){
                    String[] subIpRangeTexts = ipRangeText.split(",");
                    for(String subIpRangeText:subIpRangeTexts){
                        this.addIpRange(subIpRangeText);
                    }
                }else{
                    this.addIpRange(ipRangeText);
                }
            }
        }
    }

    public void addIpRange(String ipRangeText){
        IpRange ipRange = new IpRange(ipRangeText);
        ipRanges.add(ipRange);
        matchAll = (matchAll || ipRange.isMatchAll());
    }

    /**
     * Adds the three private IPv4 blocks in CIDR form. Because the last octet of each is bounded
     * to 1-254, addresses ending in .0 or .255 fall outside all three.
     */
    public void addAllInternalIpRange(){
        ipRanges.add(new IpRange("10.0.0.1/8"));
        ipRanges.add(new IpRange("172.16.0.1/12"));
        ipRanges.add(new IpRange("192.168.0.1/16"));
    }

    public boolean isInRange(String ipAddress){
        if(matchAll){
            return true;
        }
        for(IpRange ipRange: ipRanges){
            if(ipRange.isInRange(ipAddress)){
                return true;
            }
        }
        return false;
    }

    public static class IpRange {

        private static final char NET_MASK_FLAG = '/';
        private static final String ALL_FLAG = "*";
        private static final int OXFF = 0xFF;
        private static final int IPV4_LAST_INDEX = 3;
        /**
         * Inclusive [low, high] bounds per octet; an address matches only if every octet lies
         * within its pair.
         */
        private int[][] rangeArray = new int[4][2];
        private boolean matchAll = false;

        @Override
        public boolean equals(Object o) {
            if (this == o){
                return true;
            }
            if (o == null || getClass() != o.getClass()){
                return false;
            }
            IpRange ipRange = (IpRange) o;
            // Equality and hash use the match-all flag and the bound values, so two texts that
            // parse to the same bounds count as one entry in the matcher's HashSet.
            return matchAll == ipRange.matchAll &&
                    Arrays.deepEquals(rangeArray, ipRange.rangeArray);
        }

        @Override
        public int hashCode() {
            int result = Objects.hash(matchAll);
            result = 31 * result + Arrays.deepHashCode(rangeArray);
            return result;
        }

        private IpRange(String originIpRange) {
            if(originIpRange == null) {
                throw new IllegalArgumentException("IpRange is null");
            }
            String ipRange = originIpRange.trim();
            // After trimming, "*" alone marks a match-all range, and the bounds array is left
            // unfilled.
            if(ipRange.equals(ALL_FLAG)){
                this.matchAll = true;
                return;
            }

            //判断是否是网段写法
            int netMaskFlagIndex = ipRange.indexOf(NET_MASK_FLAG);
            // A '/' after at least one character selects CIDR parsing: the part before it is
            // turned into four bytes, and the number after it is the prefix length.
            if(netMaskFlagIndex>0){
                String ipAddress = ipRange.substring(0, netMaskFlagIndex);
                byte[] ipBytes = IPAddressUtil.textToNumericFormatV4(ipAddress);
                String netMask = ipRange.substring(netMaskFlagIndex + 1);
                int nMaskBits = Integer.parseInt(netMask);

                // The mask holds only the bytes the prefix touches: whole 0xFF bytes, plus a
                // partial final byte with its top oddBits bits set. For /12, oddBits is 4 and
                // nMaskBytes is 2, giving {0xFF, 0xF0}.
                int oddBits = nMaskBits % 8;
                int nMaskBytes = (nMaskBits / 8) + (oddBits == 0 ? 0 : 1);
                byte[] mask = new byte[nMaskBytes];
                Arrays.fill(mask, 0, oddBits == 0 ? mask.length : mask.length - 1, (byte) OXFF);

                if (oddBits != 0) {
                    int finalByte = (1 << oddBits) - 1;
                    finalByte <<= 8 - oddBits;
                    mask[mask.length - 1] = (byte) finalByte;
                }

                // Octets under a full mask byte are fixed to the address value. Octets past the
                // mask span 0-255, except the last, which spans 1-254. With /32 every octet is
                // fixed.
                for(int i=0;i<=IPV4_LAST_INDEX;i++){
                    int ip = ipBytes[i]&OXFF;
                    if(i<mask.length){
                        if(mask[i]==(byte)OXFF){
                            rangeArray[i] = new int[]{ip,ip};
                        }else{
                            int startIp = mask[i]&ip;
                            if(i==IPV4_LAST_INDEX){
                                int ipLeft = startIp+1;
                                int ipRight = ((startIp+OXFF-mask[i])&0xfe);
                                rangeArray[i] = new int[]{Math.min(ipLeft,ipRight), Math.max(ipLeft,ipRight)};
                            }else{
                                rangeArray[i] = new int[]{startIp,(startIp + OXFF - mask[i])&OXFF};
                            }
                        }
                    }else{
                        //掩码未覆盖的字节取整个取值范围
                        rangeArray[i] = new int[]{i == IPV4_LAST_INDEX ? 1:0,i == IPV4_LAST_INDEX ? 254:OXFF};
                    }
                }

                if (log.isTraceEnabled()) {
                    log.trace(ipRange + ": " + JsonUtils.obj2Json(rangeArray));
                }
                return;
            }

            // Dotted form: each of the first four dot parts is parsed on its own. Extra parts are
            // ignored, and fewer than four make ipDataArray[i] throw
            // ArrayIndexOutOfBoundsException.
            String[] ipDataArray = ipRange.split("\\.");
            for(int i=0;i<=IPV4_LAST_INDEX;i++){
                String ipData = ipDataArray[i];
                if(ipData.matches("\\d{1,3}")){
                    int ipValue = Integer.parseInt(ipData);
                    if(ipValue>OXFF) {
                        throw new IllegalArgumentException(
                                "Please input correct ip range, ip must between 0,255");
                    }
                    if(ipValue == 0){
                        if(i ==0){
                            throw new IllegalArgumentException(
                                    "Please input correct ip range, 0 is not allow first.");
                        }
                        if(i==IPV4_LAST_INDEX){
                            rangeArray[i] = new int[]{1, 254};
                        }else{
                            rangeArray[i] = new int[]{0, 0};
                        }
                    }else{
                        rangeArray[i] = new int[]{ipValue, ipValue};
                    }
                }else if(ipData.matches("\\d{1,3}-\\d{1,3}")) {
                    String[] ipValueArray = ipData.split("-");
                    int ipLower = Integer.parseInt(ipValueArray[0]);
                    if (ipLower < 1 || ipLower > 254) {
                        throw new IllegalArgumentException(
                                "Please input correct ip range, ip must between 1,254");
                    }
                    int ipHigher = Integer.parseInt(ipValueArray[1]);
                    if (ipHigher > 254 || ipLower > ipHigher) {
                        throw new IllegalArgumentException(
                                "Please input correct ip range");
                    }
                    rangeArray[i] = new int[]{ipLower, ipHigher};
                }else{
                    throw new IllegalArgumentException(
                            String.format("Please input correct ip range:%s",ipRange));
                }

            }

        }

        boolean isMatchAll(){
            return matchAll;
        }

        /**
         * Null or unresolvable text yields false. Resolution happens before the match-all check,
         * so even a "*" range rejects such text. getByName may also look up host names.
         */
        boolean isInRange(String ip) {
            if(ip==null){
                return false;
            }
            InetAddress inetAddress;
            try {
                inetAddress = InetAddress.getByName(ip);
            } catch (UnknownHostException e) {
                return false;
            }
            if(matchAll){
                return true;
            }
            byte[] address = inetAddress.getAddress();
            // Only the first four bytes of the resolved address are compared, each against its
            // octet's bounds.
            for(int i=0;i<=IPV4_LAST_INDEX;i++){
                int addr = address[i] & OXFF;
                if(addr<rangeArray[i][0] || addr>rangeArray[i][1]){
                    return false;
                }
            }

            return true;
        }
    }
}
