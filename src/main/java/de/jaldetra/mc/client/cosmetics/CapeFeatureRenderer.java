package de.jaldetra.mc.client.cosmetics;

import de.jaldetra.mc.client.JaldetraClient;

import net.minecraft.class_1304;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_591;
import net.minecraft.class_742;
import net.minecraft.class_7833;

/**
 * Layer-Rendering System für den Umhang (Cape).
 * Erzeugt Sway-Animationen basierend auf der Bewegung des Spielers.
 */
public class CapeFeatureRenderer extends class_3887<class_742, class_591<class_742>> {

    public CapeFeatureRenderer(class_3883<class_742, class_591<class_742>> context) {
        super(context);
    }

    /**
     * Called for each player every frame. Every early return comes before the matrix push, and the
     * finally pops it again when drawing throws.
     */
    @Override
    public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light, class_742 player, float limbAngle, float limbDistance, float tickDelta, float animationProgress, float headYaw, float headPitch) { try {
        // Unsichtbare Spieler nicht rendern
        if (player.method_5767()) return;

        // Bei angelegter Elytra wird kein Umhang gezeichnet
        class_1799 chestItem = player.method_6118(class_1304.field_6174);
        if (chestItem.method_31574(class_1802.field_8833)) { // class_1802.ELYTRA
            return;
        }

        CosmeticsClient cosmeticsClient = JaldetraClient.getInstance().getCosmeticsClient();
        if (cosmeticsClient == null) return;

        CosmeticsClient.PlayerCosmetics cosmetics = cosmeticsClient.getCosmetics(player.method_5667());
        // With no entry yet, a request is started and the cape is skipped this frame. It is drawn
        // once the response is cached.
        if (cosmetics == null) {
            // Trigger den asynchronen Abruf vom Backend, falls der Spieler keine gecachten Daten besitzt
            cosmeticsClient.loadPlayerCosmetics(player.method_5667());
            return;
        }

        // Prüfe, ob die Umhang-Textur bereits geladen wurde
        class_2960 capeTexture = cosmetics.getCapeIdentifier();
        // Stays null while the texture downloads, and for good if the download fails.
        if (capeTexture == null) {
            return;
        }

        // Positions-Handling
        matrices.method_22903(); try {
        matrices.method_46416(0.0f, 0.0f, 0.125f); // Offset zum Schulterblatt-Rücken

        // Bewegung des Umhangs basierend auf Geschwindigkeit & Körperhaltung
        double deltaX = class_3532.method_16436(tickDelta, player.field_7524, player.field_7500) - class_3532.method_16436(tickDelta, player.field_6014, player.method_23317());
        double deltaY = class_3532.method_16436(tickDelta, player.field_7502, player.field_7521) - class_3532.method_16436(tickDelta, player.field_6036, player.method_23318());
        double deltaZ = class_3532.method_16436(tickDelta, player.field_7522, player.field_7499) - class_3532.method_16436(tickDelta, player.field_5969, player.method_23321());

        float bodyYaw = class_3532.method_17821(tickDelta, player.field_6220, player.field_6283);
        // 0.017453292 is π/180, converting the yaw from degrees to radians.
        double sinYaw = class_3532.method_15374(bodyYaw * 0.017453292f);
        double negCosYaw = -class_3532.method_15362(bodyYaw * 0.017453292f);

        // Leichtes Umkippen (Pitch) nach vorne und Flattern
        float capeRotation = (float)deltaY * 10.0f;
        // Bounds are -6 to 32 here, 0 to 150 for backLean and -20 to 20 for sideSway.
        capeRotation = class_3532.method_15363(capeRotation, -6.0f, 32.0f);

        // With sinYaw 0 and negCosYaw -1, deltaZ -0.4 gives backLean 40 and deltaX 0.1 gives
        // sideSway -10, after the factor 100.
        float backLean = (float) (deltaX * sinYaw + deltaZ * negCosYaw) * 100.0f;
        backLean = class_3532.method_15363(backLean, 0.0f, 150.0f);
        
        float sideSway = (float) (deltaX * negCosYaw - deltaZ * sinYaw) * 100.0f;
        sideSway = class_3532.method_15363(sideSway, -20.0f, 20.0f);

        if (backLean < 0.0f) {
            backLean = 0.0f;
        }

        float strideDistance = class_3532.method_16439(tickDelta, player.field_7505, player.field_7483);
        // The added term is multiplied by strideDistance, so it vanishes when strideDistance is 0.
        capeRotation += class_3532.method_15374(class_3532.method_16439(tickDelta, player.field_6039, player.field_5973) * 6.0f) * 32.0f * strideDistance;

        if (player.method_18276()) { // method_18276 = isInSneakingPose
            capeRotation += 25.0f;
            matrices.method_46416(0.0f, 0.145f, -0.015f); // Absenken des Umhangs im Schleichmodus
        }

        // Rotationen anwenden
        matrices.method_22907(class_7833.field_40714.rotationDegrees(6.0f + backLean / 2.0f + capeRotation)); // X-Rotation
        matrices.method_22907(class_7833.field_40718.rotationDegrees(sideSway / 2.0f)); // Z-Rotation
        // sideSway / 2 enters with opposite signs on Z and Y; change both together.
        matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0f - sideSway / 2.0f)); // Y-Rotation

        class_4588 vertexConsumer = vertexConsumers.getBuffer(class_1921.method_23572(capeTexture));
        
        // Cape-Teil des Spielermodells (class_591) mit der geladenen Textur rendern
        class_591<class_742> model = this.method_17165();
        model.method_2823(matrices, vertexConsumer, light, class_4608.field_21444);

        } finally { matrices.method_22909(); }
    } catch (Throwable ignored) { } }
}
