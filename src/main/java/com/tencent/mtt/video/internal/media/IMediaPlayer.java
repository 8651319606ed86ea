/*
 * Declares the player-kind, stream-format and decode-mode enums used by the media player
 * interfaces. DecodeType packs a source kind and an output kind into one int code and can step
 * down to a simpler mode.
 */
package com.tencent.mtt.video.internal.media;

public interface IMediaPlayer {

    public static enum PlayerType {
        WONDER_PLAYER(0x00),
        SYSTEM_PLAYER(0x08),
        QVOD_PLAYER(0x10),
        UNKNOW(99);

        private int code = 99;

        private PlayerType(int code){
            this.code = code;
        }
        public int getCode(){
            return code;
        }
    }

    public  static enum StreamFormat {
        MP4(0),
        M3U8(1),
        M3U8LIVE(2),
        UNKNOW(99);

        private int code = 99;
        private StreamFormat(int code){
            this.code = code;
        }
        public int getCode(){
            return code;
        }
    }

    public static enum DecodeType {
        SW_SW  (0, 0),
        SW_SF  (0, 2),
        SW_SN  (0, 3),
        SW_MC  (0, 4),
        SW_MS  (0, 6),
        SW_MN  (0, 7),
        MC_SW  (4, 0),
        MC_SF  (4, 2),
        MC_SN  (4, 3),
        MC_MC  (4, 4),
        MC_MS  (4, 6),
        MC_MN  (4, 7),
        UNKNOW (64, 64);

        private int srcType = 0;
        private int dstType = 0;
        /**
         * Enum constants are single shared instances, so a flag set here is seen by every holder
         * of that constant until it is set again.
         */
        private int extraFlag = 0;


        /**
         * Returns SW_SW for any code that matches no constant.
         */
        public static DecodeType fromCode(int code){
          for(DecodeType type : DecodeType.values()){
              if(code == type.getCode()){
                  return type;
              }
          }
            return SW_SW;
        }

        private DecodeType(int srcType, int dstType){
            this.srcType = srcType;
            this.dstType = dstType;
        }

        public int getCode(){
            // Source in the high byte, output in the low byte: MC_SF is 4 << 8 | 2 = 1026.
            return srcType << 8 | dstType;
        }

        public void setExtraFlag(int flag){
            extraFlag = flag;
        }

        /**
         * Clears bit 0x4 from the output, or sets an output that has only 0x2 to 0, then clears
         * 0x4 from the source. MC_MC becomes SW_SW, SW_MN (0,7) becomes SW_SN (0,3), and SW_MS
         * (0,6) becomes SW_SF (0,2).
         */
        public DecodeType getFallback(){
            int newSrcType = srcType;
            int newDstType = dstType;

            if((newDstType & 0x4) != 0){
                newDstType &= (~0x4);
            }else if((newDstType & 0x2) != 0){
                newDstType = 0;
            }

            if((newSrcType & 0x4) != 0){
                newSrcType &= (~0x4);
            }

            int code = newSrcType << 8 | newDstType;
            return fromCode(code);
        }

        public boolean isValid(){
            return srcType != 0 || dstType != 0;
        }

        public boolean isHwOutput(){
            return (dstType & 0x4) != 0;
        }

        public boolean isHwSource(){
            return (srcType & 0x4) != 0;
        }

        public boolean isSurfaceFormat(){
            return dstType == 2 || dstType == 3;
        }

        /**
         * True for outputs 2, 3, 6 and 7, so for 6 and 7 it overlaps isHwOutput.
         */
        public boolean isSoftwareOutput(){
            return  (dstType & 0x2) != 0;
        }

        public int getExtraFlag(){
            return extraFlag;
        }
    };
}
