/*
 * Builds a fixed, in-memory list of image addresses by subclassing ArrayList and filling it in the
 * constructor, so a new instance already holds every entry and needs no other setup call. The
 * constructor appends the same 66 addresses, in the same order, on each of 14 passes, which gives
 * 924 entries in which each address recurs every 66 positions. Callers then use it as an ordinary
 * mutable ArrayList of String, and building it reads nothing from disk or network.
 */
package com.melsano.android.mastersystem.model;

import java.util.ArrayList;

/**
 * Inherits all ArrayList behaviour unchanged, so entries can be added, removed or cleared after
 * construction, and the 924-entry layout holds only for a fresh instance. Like ArrayList, it is
 * not synchronized for use from several threads. Because addresses repeat, indexOf and contains
 * find the first pass: indexOf of any address returns its offset 0 to 65, and remove(Object)
 * deletes only that first copy.
 */
public class LinkList extends ArrayList<String> {
    
    /**
     * The constructor does all the filling. Each new instance grows its own backing array to 924
     * slots, while the string literals themselves are shared constants across instances.
     */
    public LinkList()
    {
            
            // Fourteen passes give size() = 14 × 66 = 924. The entry at index k is the address at
            // offset k % 66 in the block below, so indexes 0, 66 and 132 all hold the first
            // address. Changing either the loop bound or the number of add lines changes both the
            // size and this period.
            for(int i = 0; i<14; i++)
            {
                // First address of the block, at offset 0. On pass i it lands at index 66 × i; for
                // example, pass i = 3 puts it at index 198.
                this.add("https://lh4.googleusercontent.com/-lTvVLH1QXzE/UKDLAOurVwI/AAAAAAAAAFw/LGEPYSUFyW8/s500/14325_573056979374846_1519442896_n.jpg");
                // Addresses end in either .jpg or .png, so code that loads them must handle both
                // image formats rather than assume one.
                this.add("https://lh6.googleusercontent.com/-n7XTIL_lYJ0/UKDLAa1Y-SI/AAAAAAAAAF0/vRAjOfyBcMY/s499/150568_575898685757342_976673407_n.png");
                this.add("https://lh4.googleusercontent.com/-wFYZmBlcGak/UKDLAJgT5-I/AAAAAAAAAFs/_0Xbx94e9eQ/s500/178909_575898255757385_1428464439_n.jpg");
                this.add("https://lh3.googleusercontent.com/-gi5NTQzmUhQ/UKDLBPPudsI/AAAAAAAAAF4/4Duguz9C0xg/s512/178932_572229596124251_118220082_n.jpg");
                this.add("https://lh6.googleusercontent.com/-Ie91jvnkYCQ/UKDLBkgjslI/AAAAAAAAAF8/dEWw4hXaXt8/s500/18418_571904089490135_1010445015_n.jpg");
                this.add("https://lh5.googleusercontent.com/-AxhmLeZi63Q/UKDLBtNSG_I/AAAAAAAAAGE/ryC4hQxkElg/s512/197094_575419035805307_212511401_n.jpg");
                this.add("https://lh5.googleusercontent.com/-OWOJj9Bh9qU/UKDLCMnYFHI/AAAAAAAAAGQ/2V23Wt1uktg/s512/216272_575418562472021_1230240935_n.jpg");
                this.add("https://lh4.googleusercontent.com/-kY8sd8kLux0/UKDLDLPjaKI/AAAAAAAAAGc/_idHuxzfUKE/s512/21884_571907722823105_1069381247_n.jpg");
                this.add("https://lh4.googleusercontent.com/-o7Z93iW98I8/UKDLEdCuq9I/AAAAAAAAAGo/5F58fbL-zC0/s512/222413_575908119089732_1658087508_n.png");
                this.add("https://lh5.googleusercontent.com/-55aurv0apPQ/UKDLEN9k15I/AAAAAAAAAGk/sQ_5lOwaT1Q/s512/222519_574432372570640_1041842998_n.jpg");
                this.add("https://lh3.googleusercontent.com/-27TRCRwUhbc/UKDLFfH5z7I/AAAAAAAAAG0/ix8b7_jmMZA/s512/223785_571904672823410_803095994_n.png");
                this.add("https://lh6.googleusercontent.com/-Ft8xvoUuuiI/UKDLFLhFonI/AAAAAAAAAGw/TOgwWD3z-WY/s512/22502_571606112853266_2097481551_n.jpg");
                this.add("https://lh3.googleusercontent.com/-kXZRvQZjrFI/UKDLF9wHNAI/AAAAAAAAAHA/xRSqrSLsg4E/s512/22620_574003502613527_958457307_n.jpg");
                this.add("https://lh3.googleusercontent.com/-Qp78nU9-BYU/UKDLGBs-QHI/AAAAAAAAAHM/P3m5UfLuqYc/s576/22828_571340492879828_2024891157_n.jpg");
                this.add("https://lh5.googleusercontent.com/-_SxcRrM48ac/UKDLGZ4bc3I/AAAAAAAAAHE/LwkIvEqQctI/s512/318883_572378382776039_761788060_n.jpg");
                this.add("https://lh4.googleusercontent.com/-5HeVL-vckPs/UKDLGzMk1WI/AAAAAAAAAHU/-tCgNXsG4gE/s512/319071_574431369237407_103710174_n.jpg");
                this.add("https://lh3.googleusercontent.com/-faKU3I4JlL8/UKDLHXjtGKI/AAAAAAAAAHY/MtCJixFtgX4/s512/374169_571870119493532_1235584786_n.jpg");
                this.add("https://lh6.googleusercontent.com/-5Mw2HRJ2H9Q/UKDLHvnnH-I/AAAAAAAAAHk/fYvhWhrwFmY/s512/387723_572151069465437_1351171765_n.jpg");
                this.add("https://lh5.googleusercontent.com/-fNzlLErTTvU/UKDLIClsCdI/AAAAAAAAAH0/7_wO8jgkTS0/s512/387815_572285296118681_1947912342_n.jpg");
                this.add("https://lh3.googleusercontent.com/-Xebtypv4u4g/UKDLIX35axI/AAAAAAAAAH4/D7MPOdbuLhE/s512/391723_572083936138817_441532401_n.jpg");
                this.add("https://lh6.googleusercontent.com/-G2FPHoRHG8E/UKDLImRrzBI/AAAAAAAAAHw/K9zssoPFT2Q/s512/394033_573919235955287_1231455616_n.jpg");
                this.add("https://lh3.googleusercontent.com/-kKhUlmvLRno/UKDLJwUP-EI/AAAAAAAAAII/2ziw8huW7vs/s512/407589_571377459542798_646767180_n.jpg");
                this.add("https://lh4.googleusercontent.com/-AqHftf5CotU/UKDLJyP8JjI/AAAAAAAAAIQ/qR2iSdeCnMU/s512/407600_571617956185415_713406515_n.jpg");
                this.add("https://lh3.googleusercontent.com/-hPqJHDtWPC8/UKDLJ2hnkKI/AAAAAAAAAIM/veXo-NX59bU/s512/407646_572810536066157_2137168679_n.jpg");
                this.add("https://lh5.googleusercontent.com/-XkJxUE3tSMA/UKDLKjpa32I/AAAAAAAAAIc/TKvigAofbl0/s512/409091_571904912823386_1623424949_n.jpg");
                this.add("https://lh3.googleusercontent.com/-7mZwmRCASGQ/UKDLK_CfR3I/AAAAAAAAAIg/PxnAVERNTzc/s500/423017_575899129090631_1734147562_n.jpg");
                this.add("https://lh3.googleusercontent.com/-WfSw-AGFAM4/UKDLK0xHaRI/AAAAAAAAAIk/oC2G8H6u6pQ/s512/430585_572380659442478_760564173_n.jpg");
                this.add("https://lh4.googleusercontent.com/-BAEJCpEqY5k/UKDLLoK5msI/AAAAAAAAAIs/_xZGKRUsQTs/s960/45983_573324196014791_726022284_n.jpg");
                this.add("https://lh3.googleusercontent.com/-NYoGkwq7FuE/UKDLLt8U4UI/AAAAAAAAAIw/cQeAUscCmrg/s512/46495_571611159519428_34518573_n.jpg");
                this.add("https://lh6.googleusercontent.com/-fBJWIFeDFTc/UKDLMaBUCPI/AAAAAAAAAJE/Zbv5C2VbxfQ/s512/480863_574981509182393_765414112_n.jpg");
                this.add("https://lh5.googleusercontent.com/-is6b1IMRjmY/UKDLMhXyqbI/AAAAAAAAAJA/9dvMh-DDQC8/s512/482931_575908709089673_1950894273_n.jpg");
                this.add("https://lh3.googleusercontent.com/-A7Tbo_x9XRM/UKDLMytbq8I/AAAAAAAAAJQ/CE2MZU5fJpg/s512/486294_574431782570699_381231558_n.jpg");
                // Offset 32 in the block, so this address sits at index 32, then 32 + 66 = 98, 164
                // and so on, up to 32 + 13 × 66 = 890.
                this.add("https://lh4.googleusercontent.com/-eW3DhfFWHXo/UKDLNcnKpxI/AAAAAAAAAJM/QOtxyby7oXI/s512/522779_572084192805458_757220625_n.jpg");
                this.add("https://lh5.googleusercontent.com/-mnBMzo_zA60/UKDLO0iFFlI/AAAAAAAAAJk/WReB29Pvhb4/s512/523600_575419509138593_99136745_n.png");
                this.add("https://lh4.googleusercontent.com/-tTGiaF_2Pn4/UKDLOfN-o-I/AAAAAAAAAJo/YO7B4IFNBEU/s512/525689_572811072732770_1552540170_n.jpg");
                this.add("https://lh5.googleusercontent.com/-v8aCi0ZW-g8/UKDLOrniePI/AAAAAAAAAJg/aQXAinc-8Hg/s960/527395_571678976179313_571928476_n.jpg");
                this.add("https://lh3.googleusercontent.com/-ucwd-h8D9mg/UKDLQLb-6qI/AAAAAAAAAJ4/eh_R-hizvss/s512/528_571606199519924_366075609_n.jpg");
                this.add("https://lh4.googleusercontent.com/-Sfitl_i8Kbs/UKDLQbPaKqI/AAAAAAAAAJ8/PTUGEhlzpuU/s512/535548_574981132515764_2058742262_n.jpg");
                this.add("https://lh5.googleusercontent.com/-Y0qR0oArwro/UKDLQYtjTDI/AAAAAAAAAJ0/DNkbTHJDTuk/s534/535578_576689702344907_2130368604_n.jpg");
                this.add("https://lh4.googleusercontent.com/-1QS19zYtEto/UKDLRIlTteI/AAAAAAAAAKM/0arKtoRvWtw/s512/544844_575419772471900_614229182_n.jpg");
                this.add("https://lh4.googleusercontent.com/-g3VSbnojyr0/UKDLRZDO-gI/AAAAAAAAAKQ/WVYF1j3eNKE/s512/545380_571370189543525_551527518_n.jpg");
                this.add("https://lh3.googleusercontent.com/-gI8gwqRE4Bk/UKDLRQGxhnI/AAAAAAAAAKU/GLBznA0a3Y4/s512/546795_573324056014805_1833698950_n.jpg");
                this.add("https://lh3.googleusercontent.com/-Z1_Q6Q7ex7s/UKDLS2XLYJI/AAAAAAAAAKk/d4YRLbKMp_E/s500/546898_571606499519894_781213984_n.png");
                this.add("https://lh6.googleusercontent.com/-s7qrMaRiqZk/UKDLS-2aKBI/AAAAAAAAAKg/xj4tuBccWXE/s786/549082_571607262853151_1337908325_n.jpg");
                this.add("https://lh4.googleusercontent.com/-l34dBUADY94/UKDLTAZDUBI/AAAAAAAAAKw/4bhyl_G5tV4/s800/549153_572259116121299_269534586_n.jpg");
                this.add("https://lh6.googleusercontent.com/-piOlsHf-Hys/UKDLTmdPlAI/AAAAAAAAAK0/VGigzl3wwmY/s512/552249_570714419609102_1750188924_n.jpg");
                this.add("https://lh6.googleusercontent.com/-7aPkfSlnAJc/UKDLT2GadtI/AAAAAAAAAK4/2LHFLuQY-XU/s512/553943_576688749011669_181161523_n.jpg");
                this.add("https://lh4.googleusercontent.com/-xLGvlOmaFrI/UKDLUSvCAcI/AAAAAAAAALE/2bEAm2tZglM/s500/554110_574981109182433_74727191_n.jpg");
                this.add("https://lh3.googleusercontent.com/-ZXLZN3OjBec/UKDLUmCwilI/AAAAAAAAAK8/DBQeGaN6RHs/s512/557571_573057346041476_1317321793_n.jpg");
                this.add("https://lh3.googleusercontent.com/-IWFUTtlSzOk/UKDLVBaOZzI/AAAAAAAAALI/pN1k6tQUyHw/s512/559524_574003682613509_1818578925_n.jpg");
                this.add("https://lh4.googleusercontent.com/-wLGvVPpX1Cw/UKDLWf7WKMI/AAAAAAAAALo/mv7iphv2KUM/s512/559586_572245392789338_705977396_n.png");
                this.add("https://lh6.googleusercontent.com/-gcxIamITBYY/UKDLWJmJuXI/AAAAAAAAALY/FNuQQui30Zc/s503/560578_571612522852625_1979776141_n.jpg");
                this.add("https://lh4.googleusercontent.com/-ARTtodJyMJY/UKDLWFZfJJI/AAAAAAAAALg/05guIPcdDm0/s512/560794_571377912876086_1679452462_n.jpg");
                this.add("https://lh4.googleusercontent.com/-4iRSOEZzLAo/UKDLW-zk4XI/AAAAAAAAALw/Et9bsTeIRM4/s512/561477_576603755686835_19779759_n.jpg");
                this.add("https://lh5.googleusercontent.com/-eayT91ClUCk/UKDLXAGQ7VI/AAAAAAAAAL0/6_qcEX0JMY8/s512/59821_571378562876021_693656554_n.jpg");
                this.add("https://lh3.googleusercontent.com/-h55fKIiWrYQ/UKDLXj1gLEI/AAAAAAAAAMA/Lgcdc8YSQaY/s512/599147_574426792571198_699689864_n.jpg");
                this.add("https://lh5.googleusercontent.com/-79ywY8VvepQ/UKDLYF1gAOI/AAAAAAAAAMI/EOjOs5uutg8/s512/602489_571381256209085_1095848205_n.jpg");
                this.add("https://lh3.googleusercontent.com/-9D1xPjtMNnE/UKDLYPJaZRI/AAAAAAAAAMM/CqtcRw_QONc/s720/602509_572605892753288_1858382670_n.jpg");
                this.add("https://lh4.googleusercontent.com/-JqM37h9Eh0w/UKDLYw9gLNI/AAAAAAAAAMc/KoGLXZiEwIc/s512/604126_575908969089647_1786656300_n.png");
                this.add("https://lh4.googleusercontent.com/-X8xTY9thKyo/UKDLZGb_ncI/AAAAAAAAAMY/9DLffun9xN8/s512/60703_572380526109158_1629747644_n.jpg");
                this.add("https://lh6.googleusercontent.com/-rWdCHXW_x1c/UKDLZc0EG6I/AAAAAAAAAMk/yyb_KJ56tIA/s512/63356_575909132422964_482746846_n.jpg");
                this.add("https://lh4.googleusercontent.com/-bchGz48Mrpw/UKDLaOg3SlI/AAAAAAAAAMs/xADd7EN51cM/s512/69339_570854939595050_1815722495_n.jpg");
                this.add("https://lh5.googleusercontent.com/-ZhtWyj_yRu8/UKDLaCpcUvI/AAAAAAAAAM4/T-1aLVNOM-w/s912/69532_573999442613933_17809808_n.jpg");
                this.add("https://lh6.googleusercontent.com/-mSpG3yNnaFk/UKDLad3k7hI/AAAAAAAAAM0/cYP3-d-Pftc/s800/72105_574431635904047_922678104_n.jpg");
                this.add("https://lh6.googleusercontent.com/-WA6fjAeeKxY/UKDLbHJBNXI/AAAAAAAAANM/FDjgSoTPtcI/s546/74730_575420039138540_196761550_n.png");
                // Last address of the block, at offset 65. The next index, 66 × (i + 1), returns
                // to the first address. The final element of the list, index 923 = 13 × 66 + 65,
                // is this address.
                this.add("https://lh3.googleusercontent.com/-PmMyRUhilCM/UKDLbfGl4BI/AAAAAAAAANE/W6zVJ0Tl-vU/s512/9241_573323656014845_98803346_n.jpg");
                
        }
    }

}
