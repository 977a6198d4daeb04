/*
 * Gson model holding horoscope text for each life area. Each field is mapped through
 * @SerializedName from a JSON key with spaces and capitals, such as "Love and partnership". A key
 * that does not match exactly leaves its field null, so readers must expect null for any area.
 */
package daily.horoscope.bean;

import com.google.gson.annotations.SerializedName;

public class LifeAreaBean {

    @SerializedName("Family and friendship")
    private String familyAndFriendship;
    @SerializedName("Love and partnership")
    private String loveAndPartnership;
    @SerializedName("Health")
    private String health;
    @SerializedName("Working life")
    private String workingLife;
    @SerializedName("Money and finances")
    private String moneyAndFinances;

    public String getFamilyAndFriendship() {
        return familyAndFriendship;
    }

    public void setFamilyAndFriendship(String familyAndFriendship) {
        this.familyAndFriendship = familyAndFriendship;
    }

    public String getLoveAndPartnership() {
        return loveAndPartnership;
    }

    public void setLoveAndPartnership(String loveAndPartnership) {
        this.loveAndPartnership = loveAndPartnership;
    }

    public String getHealth() {
        return health;
    }

    public void setHealth(String health) {
        this.health = health;
    }

    public String getWorkingLife() {
        return workingLife;
    }

    public void setWorkingLife(String workingLife) {
        this.workingLife = workingLife;
    }

    public String getMoneyAndFinances() {
        return moneyAndFinances;
    }

    public void setMoneyAndFinances(String moneyAndFinances) {
        this.moneyAndFinances = moneyAndFinances;
    }
}
