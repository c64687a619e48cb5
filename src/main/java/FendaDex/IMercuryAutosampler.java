/*
 * Declares control of an autosampler node: motion commands return a boolean and report completion
 * through a callback, while step moves return nothing. Targets can be a numbered position, a named
 * Position whose value is an int code, or an x/y/z Coordinate, and Motor values pick the axis for
 * homing, resetting and stepping. Lid state, gripper, calibration selection and saving to flash,
 * status codes and service status complete the contract.
 */
package FendaDex;

public interface IMercuryAutosampler extends IMercuryNode {
    @Override
    boolean isEnabled();
    boolean getIsInMotion();
    
    public MercuryLidState lidState();
    public MercuryAutosamplerStatus status();
    
    /**
     * Load, unload and stop commands hand their outcome to a Boolean callback.
     */
    public boolean stopMotion(IMercuryAction<Boolean> callback);
    
    public boolean unloadCell(IMercuryAction<Boolean> callback);
    
    public boolean loadSample(IMercuryAction<Boolean> callback, int index);
    public boolean unloadSample(IMercuryAction<Boolean> callback);
    
    public boolean loadReference(IMercuryAction<Boolean> callback, int index);
    public boolean unloadReference(IMercuryAction<Boolean> callback);
    
    public boolean toggleLidState(IMercuryAction callback);
    public boolean setLidState(MercuryLidState state);
    
    public boolean homeJog(IMercuryAction callback);
    public boolean home(IMercuryAction callback);
    public boolean home(IMercuryAutosampler.Motor motor);
    
    public boolean ship(IMercuryAction callback);
    public boolean reset(IMercuryAction callback);
    public boolean reset(IMercuryAutosampler.Motor motor);
    
    public boolean goTo(int position, IMercuryAction callback);
    public boolean goTo(IMercuryAutosampler.Position position, IMercuryAction callback);
    public boolean goTo(IMercuryAutosampler.Coordinate coordinate, IMercuryAction callback);
    public boolean movePan(int diffx, int diffy, IMercuryAction callback);
    
    public void move(IMercuryAutosampler.Motor motor, int steps);
    public void moveUp(int steps);
    public void moveDown(int steps);
    public void moveLeft(int steps);
    public void moveRight(int steps);
    public void moveFront(int steps);
    public void moveBack(int steps);
    
    /**
     * setCalibration and setActiveCalibration both take a calibration value;
     * saveActiveCalibrationToFlash takes none and acts on whichever one is active.
     */
    public void setCalibration(MercuryAutosamplerCalibrationEnum calibration);
    public void setActiveCalibration(MercuryAutosamplerCalibrationEnum calibration);
    public void saveActiveCalibrationToFlash();
    
    public void openGripper(IMercuryAutosampler.Position position);
    public void closeGripper();
    
    /**
     * The last status code, an Integer value, can be passed to responseStatusCodeToSyslogKey to
     * get its syslog key.
     */
    public MercuryValue<Integer> lastStatusCodeValue();
    public String responseStatusCodeToSyslogKey(int statusCode);
    
    public void toggleServiceStatus(boolean in_service);
    public MercuryAutosamplerServiceStatus serviceStatus();
    
    /**
     * Mutable x/y/z triple with public fields; the copy constructor and set copy all three ints,
     * so later changes to the source leave this object unchanged.
     */
    public class Coordinate {
        public int _x;
        public int _y;
        public int _z;
        
        public Coordinate(int x, int y, int z) {
            this._x = x;
            this._y = y;
            this._z = z;
        }
        
        public Coordinate(IMercuryAutosampler.Coordinate c) {
            this._x = c._x;
            this._y = c._y;
            this._z = c._z;
        }
        
        /**
         * For x 1, y 2, z 3 this gives Coordinate(x:1, y:2, z:3).
         */
        public String toString() {
            return String.format("Coordinate(x:%d, y:%d, z:%d)",this._x,this._y,this._z);
        }
        
        public void set(IMercuryAutosampler.Coordinate c) {
            this._x = c._x;
            this._y = c._y;
            this._z = c._z;
        }
    }
    
    /**
     * Each constant carries a distinct int code returned by value(); codes fall in 500 to 506, 518
     * to 522, and 0 to 8.
     */
    public enum Position {
        SAMPLEPLATFORM(500), REFERENCEPLATFORM(501), OPENLID(502), PARK(503),
        GRIPPEROPENCELL(504), GRIPPEROPENTRAY(505), GRIPPERCLOSE(506),
        WASTEBIN(518), SAMPLEAPLATFORM(520),SAMPLEBPLATFORM(521), SAMPLECPLATFORM(522), REFERENCEMPLATFORM(519),
        FURNACECLOSE(0), FURNACELOAD(1), FURNACEUNLOAD(2), FURNACEPUNCH(3), EXTENDLOAD(4),
        EXTENDPUNCH(5), ROTATELOAD(6), ROTATEPUNCH(7), PUNCHPUNCH(8);
        
        private final int value;
        
        Position(int value) {
            this.value = value;
        }
        
        public int value() {
            return this.value;
        }
    }
    
    /**
     * Codes repeat: X and ALL share 0, Z and FURNACEUP 1, Y and ROTATE 2, G and EXTEND 3, so
     * getValue alone cannot tell which constant was meant.
     */
    public enum Motor {
        X(0), Z(1), Y(2), G(3), ALL(0), FURNACEUP(1), ROTATE(2), EXTEND(3), PUNCH(4);

        private final int _value;
        
        Motor(int value) {
            this._value = value;
        }
        
        public int getValue() {
            return this._value;
        }
    }
}
