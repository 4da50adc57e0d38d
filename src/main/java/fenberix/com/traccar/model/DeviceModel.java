/*
 * Holds one device's fields as text, filled through the setters when a device list is read and
 * read back through the getters when devices are sorted, counted and listed. Only deviceType is an
 * int; it stays 0, Java's default, until setDeviceType is called.
 */
package fenberix.com.traccar.model;

/**
 * One device of the user, as the server's /devices call lists it. deviceType is the status that
 * ServiceUtils sorts it into, one of Constant.DeviceType.
 */
public class DeviceModel {
    /**
     * Kept as a String; the sorted lists give ids such as "1" and "6" for devices the server sends
     * with numeric ids.
     */
    private String id;
    private String name;
    private String uniqueId;
    /**
     * The server's status word; devices are sorted into running or stopped when it is "online" and
     * into offline when it is "offline", and any other value counts as no data.
     */
    private String status;
    private String lastUpdate;
    private String positionId;
    private String groupId;
    private String phoneNum;
    private String model;
    private String contact;
    private String category;
    /**
     * One of the Constant.DeviceType codes; the other screens pass the same codes, for example 1
     * for the running list and 4 for offline.
     */
    private int deviceType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setLastUpdate(String lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }
}
